/*
 * Turns BLE advertisements into BleFoundedItem reports. It owns a BleScanner and receives each
 * device's vendor bytes through onScanListener. It decodes pid from those bytes and picks a parser
 * by which supported list holds that pid: the first list is parsed through
 * DiscoveryHelper.decodeServiceData and drops devices flagged in misc info, while the second reads
 * fixed byte offsets directly. Both paths check the name values with CRC16Helper and pass the item
 * to scanListener.onFound. startScan and stopScan only forward to the scanner, and a pid found in
 * neither list is logged and dropped.
 */
package com.galrifen.jbl.core.scanner.internal.ble

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.ParcelUuid
import com.galrifen.jbl.core.scanner.internal.crc.CRC16Helper
import timber.log.Timber

internal class BleDeviceDiscover(
    context: Context,
    vendorId: Int,
    serviceDataId: ParcelUuid,
    private val supportedA2dpFreeProductIds: List<String>,
    private val supportedLorvevelBleProductIds: List<String>,
    private val scanListener: ScanListener,
) {

    interface ScanListener {

        fun onFound(foundedItem: BleFoundedItem)
    }

    private val logger get() = Timber.tag(TAG)

    private val crc16Helper = CRC16Helper(context)
    /**
     * Lazy, so onScanListener (declared below) is already initialized when the scanner is first
     * built by startScan or stopScan; an eager initializer here would read that property before it
     * is assigned.
     */
    private val bleScanner by lazy {
        BleScanner(
            context,
            vendorId = vendorId,
            serviceDataId = serviceDataId,
            onScanListener = onScanListener,
        )
    }

    private val onScanListener = object : BleScanner.OnScanListener {

        override fun onScanStart() {
            logger.d("onScanStart")
        }

        override fun onScanStop() {
            logger.d("onScanStop")
        }

        override fun onScanned(
            device: BluetoothDevice,
            rssi: Int,
            vendorData: ByteArray,
        ) {
            val pid = DiscoveryHelper.decodePid(vendorData, 0)
            logger.d("onScanned: pid=%s", pid)

            if (supportedA2dpFreeProductIds.contains(pid)) {
                val result = DiscoveryHelper.decodeServiceData(vendorData)
                logger.d("onScanned: discover result=%s", result)

                // A missing or non-Int entry gives null and counts as not connected; for example
                // miscInfo 0x40 (64) shifted right by 6 is 1, so the device is skipped.
                val miscInfo = result[ScanFeature.DeviceMiscInfo] as? Int
                // Bit 6 of the misc info is set while the device is connected with another phone
                val isP2PConnectingWithOtherDevice =
                    miscInfo?.let { ((miscInfo shr 6) and 1) == 1 } ?: run { false }
                if (isP2PConnectingWithOtherDevice) {
                    logger.d(
                        "onScanned: pid(%s, %s) is connected with other device",
                        pid,
                        device.address
                    )
                    return
                }

                val mid = result[ScanFeature.ColorID] as? Int
                val nameCrc0 = result[ScanFeature.SrcName1] as? Int
                // A missing name value counts as a failed check rather than throwing.
                val isCrc0Pass = nameCrc0?.let { crc16Helper.isCrcPass(it) } ?: run { false }
                val nameCrc1 = result[ScanFeature.SrcName2] as? Int
                val isCrc1Pass = nameCrc1?.let { crc16Helper.isCrcPass(it) } ?: run { false }
                val bluetoothMacAddressCrc = result[ScanFeature.BTMacAddressCrc] as? Int
                logger.d(
                    "onScanned: pid=%s, mid=%s, crc0=%s(%s), crc1=%s(%s)",
                    pid,
                    mid,
                    nameCrc0,
                    isCrc0Pass.passDescription,
                    nameCrc1,
                    isCrc1Pass.passDescription
                )

                // A missing ColorID becomes 0, and the item passes the check if either name value
                // passes.
                val finalMId = mid ?: 0
                val finalIsCrcPass = isCrc0Pass || isCrc1Pass
                val foundedItem = BleFoundedItem(
                    device,
                    pid,
                    finalMId,
                    rssi,
                    finalIsCrcPass,
                    bluetoothMacAddressCrc,
                )
                logger.d("onScanned: found=%s", foundedItem)
                scanListener.onFound(foundedItem)
                // Returning here means a pid present in both lists is handled only by this branch.
                return
            }

            if (supportedLorvevelBleProductIds.contains(pid)) {
                // Byte layout read below: index 2 is mid, 3-4, 5-6 and 7-8 are 16-bit values, and
                // 9 is a flag. Arrays of 5 bytes or more get here, and read2BytesInt yields null
                // for any field past the end; for example, a 7-byte array has nameCrc1 but a null
                // MAC value.
                if (vendorData.size < 5) {
                    return
                }

                // Masking with 255 gives the unsigned byte value, so byte -1 becomes 255.
                val mid = vendorData[2].toInt() and UByte.MAX_VALUE.toInt()
                val nameCrc0 = read2BytesInt(vendorData, 3)
                val isCrc0Pass = nameCrc0?.let { crc16Helper.isCrcPass(it) } ?: run { false }
                val nameCrc1 = read2BytesInt(vendorData, 5)
                val isCrc1Pass = nameCrc1?.let { crc16Helper.isCrcPass(it) } ?: run { false }
                val bluetoothMacAddressCrc = read2BytesInt(vendorData, 7)
                // When byte 9 exists, it alone decides the user name result (exactly 1 passes);
                // otherwise the CRC check of nameCrc1 stands in. The log below shows this result
                // next to nameCrc1.
                val isUserNameCrcPass = if (vendorData.size >= 10) {
                    val result = vendorData[9].toInt() and UByte.MAX_VALUE.toInt()
                    result == 1
                } else {
                    isCrc1Pass
                }
                logger.d(
                    "onScanned: pid=%s, mid=%s, crc0=%s(%s), crc1=%s(%s)",
                    pid,
                    mid,
                    nameCrc0,
                    isCrc0Pass.passDescription,
                    nameCrc1,
                    isUserNameCrcPass.passDescription
                )
                val foundedItem = BleFoundedItem(
                    device,
                    pid,
                    mid,
                    rssi,
                    isCrc0Pass || isUserNameCrcPass,
                    bluetoothMacAddressCrc,
                )
                logger.d("onScanned: found=%s", foundedItem)
                scanListener.onFound(foundedItem)
                return
            }

            // Reached only when pid is in neither list.
            logger.e("onScanned: pid(%s) is not supported", pid)
        }
    }

    fun startScan() {
        bleScanner.startScan()
    }

    fun stopScan() {
        bleScanner.stopScan()
    }

    fun getPhoneCrc(): Int {
        return crc16Helper.getPhoneCrc()
    }

    // Reads a little-endian unsigned 16-bit value, or null if the array is too short
    private fun read2BytesInt(bytes: ByteArray, position: Int): Int? {
        if (bytes.size < (position + 2)) {
            return null
        }

        val part0 = bytes[position].toInt() and UByte.MAX_VALUE.toInt()
        val part1 = bytes[position + 1].toInt() and UByte.MAX_VALUE.toInt()
        // Example: bytes 0x34, 0x12 at position and position + 1 give (0x12 shl 8) or 0x34 =
        // 0x1234 (4660).
        return (part1 shl 8) or part0
    }

    companion object {

        private const val TAG = "BleDeviceDiscover"
    }
}
