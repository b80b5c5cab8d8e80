/*
 * Parses the service-data payload of a scanned device into a map keyed by ScanFeature.
 * decodeServiceData reads a little-endian 16-bit bitmask at offsets 2 and 3. It turns each set bit
 * from 15 down to 3 into a feature, then walks the payload from offset 4, taking a fixed number of
 * bytes per feature in that same order. One cursor is shared by all features, so where a field
 * sits depends on every feature flagged before it. decodePid turns two bytes into a hex string,
 * and the private extensions do the unsigned byte reads.
 */
package com.galrifen.jbl.core.scanner.internal.ble

import kotlin.text.HexFormat
import kotlin.text.toHexString
import timber.log.Timber

object DiscoveryHelper {
    /**
     * The array must hold at least four bytes, because the mask read at index 2 has no bounds
     * check. A field that would run past the end is left out of the map, but the cursor still
     * advances, so every later field is left out too. A short payload therefore gives a partial
     * map.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun decodeServiceData(bytes: ByteArray): Map<ScanFeature, Any> {
        val support = bytes.get2BytesInt(2)
        Timber.tag("DiscoveryHelper").d("decode: bytes=%s", bytes.toHexString())
        Timber.tag("DiscoveryHelper").d("decode: support=%s", support.toHexString())
        // Bit order sets field order: bit 15 is checked first, so its field comes first in the
        // payload. For support 0x8400 (bytes 0x00, 0x84 at offsets 2 and 3) only bits 15 and 10
        // are set. That gives ColorID then BatteryInfo, read at offsets 4 and 5. Bits 0 to 2 are
        // never checked.
        val supportKeys = mutableListOf<ScanFeature>().apply {
            if ((support shr 15 and 1) == 1) add(ScanFeature.ColorID)
            if ((support shr 14 and 1) == 1) add(ScanFeature.SrcName1)
            if ((support shr 13 and 1) == 1) add(ScanFeature.SrcName2)
            if ((support shr 12 and 1) == 1) add(ScanFeature.BTMacAddressCrc)
            if ((support shr 11 and 1) == 1) add(ScanFeature.MacAddress)
            if ((support shr 10 and 1) == 1) add(ScanFeature.BatteryInfo)
            if ((support shr 9 and 1) == 1) add(ScanFeature.DeviceMiscInfo)
            if ((support shr 8 and 1) == 1) add(ScanFeature.PartyMethodInfo)
            if ((support shr 7 and 1) == 1) add(ScanFeature.PartyInfo)
            if ((support shr 6 and 1) == 1) add(ScanFeature.StereoGroupId)
            if ((support shr 5 and 1) == 1) add(ScanFeature.FirmwareVersion)
            if ((support shr 4 and 1) == 1) add(ScanFeature.DeviceId)
            if ((support shr 3 and 1) == 1) add(ScanFeature.PartyLightInfo)
        }
        Timber.tag("DiscoveryHelper").d("decode: supportKeys=%s", supportKeys)
        // Data fields start right after the two mask bytes.
        var index = 2 + 2
        val featureMap = mutableMapOf<ScanFeature, Any>()
        supportKeys.forEach { key ->
            when (key) {
                ScanFeature.ColorID -> {
                    // A one-byte field needs index < size, and the cursor moves on even when the
                    // byte is missing.
                    if (index < bytes.size)
                        featureMap[ScanFeature.ColorID] = bytes.get1ByteInt(index)
                    index++
                }

                ScanFeature.SrcName1 -> {
                    // A two-byte field needs both index and index + 1 in range, and is read
                    // little-endian.
                    if (index + 1 < bytes.size)
                        featureMap[ScanFeature.SrcName1] = bytes.get2BytesInt(index)
                    index += 2
                }

                ScanFeature.SrcName2 -> {
                    if (index + 1 < bytes.size)
                        featureMap[ScanFeature.SrcName2] = bytes.get2BytesInt(index)
                    index += 2
                }

                ScanFeature.BTMacAddressCrc -> {
                    if (index + 1 < bytes.size)
                        featureMap[ScanFeature.BTMacAddressCrc] =
                            bytes.get2BytesInt(index)
                    index += 2
                }

                ScanFeature.MacAddress -> {
                    // All six address bytes must be present; copyOfRange's end is exclusive, hence
                    // the <= test.
                    if (index + 6 <= bytes.size) {
                        val macAddress = bytes.getMacAddress(
                            index = index,
                            size = 6
                        )
                        featureMap[ScanFeature.MacAddress] = macAddress
                    }
                    index += 6
                }

                ScanFeature.BatteryInfo -> {
                    if (index < bytes.size) {
                        val batteryInfo = bytes.get1ByteInt(index)
                        featureMap[ScanFeature.BatteryInfo] = batteryInfo
                    }
                    index++
                }

                ScanFeature.DeviceMiscInfo -> {
                    if (index + 1 < bytes.size) {
                        val deviceMiscInfo = bytes.get2BytesInt(index)
                        Timber.tag("DiscoveryHelper")
                            .d(
                                "ScanFeature.DeviceMiscInfo: bytes=[%s, %s]",
                                bytes[index].toHexString(), bytes[index + 1].toHexString()
                            )
                        featureMap[ScanFeature.DeviceMiscInfo] = deviceMiscInfo
                    }
                    index += 2
                }

                ScanFeature.PartyMethodInfo -> {
                    if (index < bytes.size) {
                        val partyMethodInfo = bytes.get1ByteInt(index)
                        featureMap[ScanFeature.PartyMethodInfo] = partyMethodInfo
                    }
                    index++
                }

                ScanFeature.PartyInfo -> {
                    if (index + 1 < bytes.size) {
                        val partyInfo = bytes.get2BytesInt(index)
                        featureMap[ScanFeature.PartyInfo] = partyInfo
                    }
                    index += 2
                }

                ScanFeature.StereoGroupId -> {
                    if (index < bytes.size) {
                        val stereoGroupId = bytes.get1ByteInt(index)
                        featureMap[ScanFeature.StereoGroupId] = stereoGroupId
                    }
                    index++
                }

                ScanFeature.FirmwareVersion -> {
                    // The three bytes become a dotted string, so bytes 1, 2, 3 give "1.2.3".
                    if (index + 3 <= bytes.size) {
                        val firmwareVersion = bytes.getVersion(
                            index = index,
                            size = 3
                        )
                        featureMap[ScanFeature.FirmwareVersion] = firmwareVersion
                    }
                    index += 3
                }

                ScanFeature.DeviceId -> {
                    if (index < bytes.size) {
                        val deviceId = bytes.get1ByteInt(index)
                        featureMap[ScanFeature.DeviceId] = deviceId
                    }
                    index += 3
                }

                ScanFeature.PartyLightInfo -> {
                    if (index < bytes.size) {
                        val partyLightInfo = bytes.get1ByteInt(index)
                        featureMap[ScanFeature.PartyLightInfo] = partyLightInfo
                    }
                    index += 2
                }
            }
        }
        Timber.tag("DiscoveryHelper").d("decode: result=%s", featureMap)
        return featureMap
    }

    /**
     * Reads the bytes at position and position + 1 as a little-endian ID and prints the high byte
     * first, so bytes 0x1E, 0x20 give "201e". position + 1 must lie inside the array, since
     * nothing checks the bounds.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun decodePid(bytes: ByteArray, position: Int): String {
        return byteArrayOf(bytes[position + 1], bytes[position]).toHexString(HexFormat.UpperCase)
            .lowercase()
    }

    /**
     * Masking with 0xFF makes bytes above 0x7F read as 128 to 255 rather than as negative numbers.
     */
    private fun ByteArray.get1ByteInt(index: Int) = (this[index].toInt() and 0xFF)

    /**
     * Little-endian: the byte at index + 1 is the high byte, so 0x34, 0x12 gives 0x1234. Kotlin
     * infix calls bind left to right, so the mask is applied before the shift.
     */
    private fun ByteArray.get2BytesInt(index: Int) =
        ((this[index + 1].toInt() and 0xFF shl 8) or (this[index].toInt() and 0xFF))

    /**
     * Reverses the bytes so the last one leads, then prints them as hex with no separators: 66 55
     * 44 33 22 11 becomes "112233445566".
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun ByteArray.getMacAddress(index: Int, size: Int) =
        copyOfRange(index, index + size).reversedArray().toHexString().lowercase()

    private fun ByteArray.getVersion(index: Int, size: Int) =
        copyOfRange(index, index + size).map { it.toInt() }.joinToString(".")
}
