/*
 * Filters BLE scan results for charging cases: each advertisement's vendor data is decoded into a
 * product id and an address. Both are vetted by the ScanListener, and only then is onFound called.
 * Scanning itself is handed to a lazily built BleScanner, which receives the private
 * onScanListener as its callback.
 */
package com.galrifen.jbl.core.scanner

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.ParcelUuid
import com.galrifen.jbl.core.scanner.internal.ble.BleScanner
import kotlin.text.HexFormat
import kotlin.text.toHexString
import timber.log.Timber

class CaseBleScanner(
    context: Context,
    private val vendorId: Int,
    private val serviceDataId: ParcelUuid,
    private val scanListener: ScanListener,
) {

    /**
     * Lazy so the BleScanner is built on the first startScan or stopScan call, after
     * onScanListener below has been initialized; eager construction here would pass it while still
     * null.
     */
    private val bleScanner: BleScanner by lazy {
        BleScanner(
            context,
            vendorId,
            serviceDataId,
            onScanListener
        )
    }

    private val onScanListener = object : BleScanner.OnScanListener {
        override fun onScanStart() {
        }

        override fun onScanStop() {
        }

        override fun onScanned(device: BluetoothDevice, rssi: Int, vendorData: ByteArray) {
            // At least 8 bytes are needed: 2 for the pid and 6 for the address read below.
            if (vendorData.size < 8) {
                logger.e("onScanResult skip, reason - vendor data too short: ${vendorData.size}").run { return }
            }
            // The two bytes are swapped, so vendor data 0x34 0x12 gives pid "1234".
            val pid = byteArrayOf(
                vendorData[1],
                vendorData[0],
            ).toHexString(HexFormat.UpperCase)

            if (!scanListener.isCasePidSupport(pid)) {
                logger.e("onScanResult skip, reason - Not support this pid: $pid").run { return }
            }
            // Bytes 2..7 of the vendor data carry the case's BLE address
            val bleAddress = vendorData.slice(2..7)
                .map { it.toInt().and(0xff) }
                .joinToString(":") { "%02X".format(it) }
            // Checked only after the pid passed; onFound fires only when both checks agree.
            if (!scanListener.isCaseBleAddressSupport(bleAddress)) {
                logger.e("Ble address is not bleAddress: $bleAddress").run { return }
            }
            logger.d("bleAddress: $bleAddress")
            logger.d("pid=$pid")
            scanListener.onFound(device, pid)
        }
    }

    fun startScan() {
        bleScanner.startScan()
    }

    fun stopScan() {
        bleScanner.stopScan()
    }

    interface ScanListener {
        fun onFound(bluetoothDevice: BluetoothDevice, casePid: String)
        fun isCaseBleAddressSupport(bleAddress: String): Boolean
        fun isCasePidSupport(casePid: String): Boolean
    }

    private val logger: Timber.Tree get() = Timber.tag(TAG)

    companion object {
        private const val TAG = "CaseBleScanner"
    }
}
