/*
 * Turns BLE advertisements into a FoundedItem for the first device whose vendor data carries a
 * supported pid and either a passing CRC or an OTA flag. Each result runs through onScanned in
 * order: size check, pid lookup, two CRC checks via CRC16, then the optional serial CRC and OTA
 * byte. On a match isFound is set and the scan is stopped before onFound, so a scan reports at
 * most one device. Starting or stopping the scan clears the flag again.
 */
package com.galrifen.jbl.core.scanner

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.ParcelUuid
import kotlin.text.HexFormat
import kotlin.text.toHexString
import timber.log.Timber

class DeviceScanner(
    context: Context,
    vendorId: Int,
    serviceDataId: ParcelUuid,
    private val supportedPids: List<String>,
    private val scanListener: ScanListener,
) {
    /**
     * Set on the first match so later results in the same scan are dropped; cleared by onScanStart
     * and onScanStop.
     */
    private var isFound = false
    /**
     * Lazy so onScanListener, declared below, is already set when the BleScanner is built.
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
            isFound = false
        }

        override fun onScanStop() {
            isFound = false
        }

        override fun onScanned(device: BluetoothDevice, vendorData: ByteArray) {
            if (isFound) {
                logger.d("founded").run { return }
            }
            val name = device.name
            // Bytes 0 to 4 are required; bytes 5 to 9 are optional and read only when present.
            if (vendorData.size < 5) {
                logger.e("$name, vendor data too short: ${vendorData.size}").run { return }
            }
            // Lowercase, byte-swapped hex: 0x34 0x12 gives "1234", so supportedPids entries must
            // be lowercase to match.
            val pid =
                byteArrayOf(vendorData[1], vendorData[0])
                    .toHexString()
                    .lowercase()
            if (!supportedPids.contains(pid)) {
                logger.e("$name, not support this pid: $pid").run { return }
            }

            val mid = vendorData[2].toInt().and(0xff)
            logger.d("$name, support this pid: $pid, mid: $mid")

            val phoneCrc = CRC16.getBothPhoneCrc()
            logger.d(
                "%s, phoneName=%s, phoneCrc[0]=%s (%d), phoneCrc[1]=%s (%d)",
                name,
                CRC16.getDeviceName(),
                phoneCrc[0], 0x1f,
                phoneCrc[1], 0x32,
            )

            val crc0 = byteArrayOf(vendorData[4], vendorData[3])
            val isCrc0Pass = run {
                val isCrc0Pass = CRC16.compareCRC(crc0)
                logger.d(
                    "%s, deviceCrc0=%s, isCrc0Pass=%s", name,
                    crc0.toHexString(HexFormat.UpperCase),
                    isCrc0Pass,
                )
                isCrc0Pass
            }
            // Stays 00 00 and counts as failed when the data is shorter than 7 bytes.
            val crc1 = byteArrayOf(0, 0)
            val isCrc1Pass = run {
                var isCrc1Pass = false
                if (vendorData.size >= 7) {
                    crc1[0] = vendorData[6]
                    crc1[1] = vendorData[5]
                    isCrc1Pass = CRC16.compareCRC(crc1)
                    logger.d(
                        "$name, crc1=${crc1.toHexString(HexFormat.UpperCase)}, isCrc1Pass=$isCrc1Pass"
                    )
                }
                isCrc1Pass
            }

            // Left as two zero bytes when the data has fewer than 9 bytes, and still passed to
            // CRC16.getCRC.
            val serialCrc = byteArrayOf(0, 0)
            if (vendorData.size >= 9) {
                serialCrc[0] = vendorData[8]
                serialCrc[1] = vendorData[7]
            }

            val isOtaAble = if (vendorData.size >= 10) {
                val otaMode = vendorData[9].toInt().and(0xff)
                otaMode == 1
            } else false

            // A device passes with either CRC or with OTA mode alone, e.g. 10 bytes with both CRCs
            // failing and byte 9 equal to 1.
            if (!isCrc0Pass && !isCrc1Pass && !isOtaAble) return
            isFound = true
            stopScan()

            // When only OTA mode passed, crc1's hex is reported even though it failed, or "0000"
            // if there were fewer than 7 bytes.
            val crc = if (isCrc0Pass) crc0.toHexString(HexFormat.UpperCase) else
                crc1.toHexString(HexFormat.UpperCase)

            logger.d("$name, support crc-$crc")
            val foundedItem = FoundedItem(
                device,
                pid,
                mid,
                crc,
                CRC16.getCRC(serialCrc),
            )
            logger.d("onScanResult $name, support foundedItem: $foundedItem")
            scanListener.onFound(foundedItem)
        }
    }

    fun startScan() {
        bleScanner.startScan()
    }

    fun stopScan() {
        bleScanner.stopScan()
    }

    interface ScanListener {
        fun onFound(foundedItem: FoundedItem)
    }

    private val logger: Timber.Tree get() = Timber.tag(TAG)

    companion object {
        private const val TAG = "DeviceScanner"
    }
}
