/*
 * Encodes and decodes a key/value settings frame. setPreserveSettingsStatus and
 * reqPreserveSettingsStatus each start with the two prefix bytes from header and cmd, then a
 * sub-command byte. retPreserveSettingsStatus reads two-byte key/value pairs back into a
 * PreserveSettingsFeatureInfo. The four KEY_ bytes are used by both the writer and the parser, so
 * changing one changes both directions. The shown methods never reassign the fields, so they can
 * be called in any order.
 */
package com.quavorio.commands

import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.PreserveSettingsFeatureInfo
import com.quavorio.utils.HexHelper
import timber.log.Timber

class PreserveSettingsCmd : CmdBase() {
    /**
     * Sub-command byte that follows the prefix in a set frame, ahead of the key/value pairs.
     */
    private var subSetCmd: Byte = 0x00
    private var header = 0xAA
    private var cmd = 0xAA

    /**
     * Key bytes. In both directions each key is followed by exactly one value byte.
     */
    private var KEY_PRESERVE_SETTINGS_OF_SPATIAL_SOUND: Byte = 0x01
    private var KEY_CALIBRATION_OF_HEADERTRACKING: Byte = 0x02
    private var KEY_HEAD_TRACKING_CALIBRATION_LOOK_AHEAD: Byte = 0x03
    private var KEY_HEAD_TRACKING_CALIBRATION_LOOK_DOWN: Byte = 0x04

    private val subReqCmd: Byte = 0x01
    private val subRetCmd: Byte = 0x02

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Writes only the fields that are not -1, each as key then value, in a fixed order: spatial
     * sound, calibration, look-ahead, look-down. Example: status 1 with the rest -1 gives AA AA 00
     * 01 01. toByte keeps only the low 8 bits of each value, so 256 would be sent as 0.
     */
    fun setPreserveSettingsStatus(preserveSettingsFeatureInfo: PreserveSettingsFeatureInfo): ByteArray {
        val data = mutableListOf<Byte>()

        data.add(this.subSetCmd)
        // KEY + VALUE

        if (preserveSettingsFeatureInfo.status != -1) {
            data.add(this.KEY_PRESERVE_SETTINGS_OF_SPATIAL_SOUND)
            data.add(preserveSettingsFeatureInfo.status.toByte())

        }

        if (preserveSettingsFeatureInfo.calibrationStatus != -1) {
            data.add(this.KEY_CALIBRATION_OF_HEADERTRACKING)
            data.add(preserveSettingsFeatureInfo.calibrationStatus.toByte())
        }
        if (preserveSettingsFeatureInfo.headTrackingCalLookAhead != -1) {
            data.add(this.KEY_HEAD_TRACKING_CALIBRATION_LOOK_AHEAD)
            data.add(preserveSettingsFeatureInfo.headTrackingCalLookAhead.toByte())
        }
        if (preserveSettingsFeatureInfo.headTrackingCalLookDown != -1) {
            data.add(this.KEY_HEAD_TRACKING_CALIBRATION_LOOK_DOWN)
            data.add(preserveSettingsFeatureInfo.headTrackingCalLookDown.toByte())
        }

        val command = byteArrayOf(header.toByte(), cmd.toByte())
        val payload = combine(command, data.toByteArray())

        logger.d("setPreserveSettingsStatus: " + HexHelper.toHexString(payload))

        return payload
    }

    /**
     * The request frame is the same prefix plus subReqCmd alone: AA AA 01.
     */
    fun reqPreserveSettingsStatus(): ByteArray {
        val data = mutableListOf<Byte>()
        data.add(this.subReqCmd)

        val command = byteArrayOf(header.toByte(), cmd.toByte())
        return combine(command, data.toByteArray())
    }

    fun retPreserveSettingsStatus(receivedData: ByteArray): PreserveSettingsFeatureInfo? {
        logger.d("retPreserveSettingsStatus: " + HexHelper.toHexString(receivedData))

        val info = PreserveSettingsFeatureInfo()
        // Rejects frames shorter than four bytes, or whose byte 2 differs from the count of bytes
        // after the first three; null is returned then. Example: AA AA 03 02 01 01 has six bytes
        // and byte 2 is 3, so it passes.
        if (receivedData.size >= 4 && receivedData[2].toInt() == (receivedData.size - 3)) {
            // Pairs start at index 4 and byte 3 is not inspected. In the example above, the pair
            // 01 01 sets status to 1.
            var payLoad = receivedData.copyOfRange(4, receivedData.size)

            // Extra bytes per entry beyond key and value. It is zero, so each entry is two bytes.
            val pass = 0
            var i = 0
            while (i < payLoad.size) {
                // Stops when a key lacks its value byte, such as an odd trailing byte. Entries
                // already read are kept.
                if (i + 2 + pass > payLoad.size) {
                    logger.w("retPreserveSettingsStatus pass: " + (i + 2 + pass) + " >= " + payLoad.size)
                    break
                }

                val key = payLoad[i]
                logger.d("retPreserveSettingsStatus key: " + key)
                if (key == KEY_PRESERVE_SETTINGS_OF_SPATIAL_SOUND) {
                    // Values are taken as signed bytes, so 0xFF arrives as -1, the same number the
                    // setter treats as "omit".
                    val status = payLoad[i + 1]

                    logger.d("retPreserveSettingsStatus status: " + status)
                    info.status = status.toInt()
                }
                if (key == KEY_CALIBRATION_OF_HEADERTRACKING) {
                    val calibrationStatus = payLoad[i + 1]
                    logger.d("retPreserveSettingsStatus calibrationStatus: " + calibrationStatus)
                    info.calibrationStatus = calibrationStatus.toInt()
                }
                if (key == KEY_HEAD_TRACKING_CALIBRATION_LOOK_AHEAD) {
                    val headTrackingCalLookAhead = payLoad[i + 1]
                    logger.d("retPreserveSettingsStatus headTrackingCalLookAhead: " + headTrackingCalLookAhead)
                    info.headTrackingCalLookAhead = headTrackingCalLookAhead.toInt()
                }
                if (key == KEY_HEAD_TRACKING_CALIBRATION_LOOK_DOWN) {
                    val headTrackingCalLookDown = payLoad[i + 1]
                    logger.d("retPreserveSettingsStatus headTrackingCalLookDown: " + headTrackingCalLookDown)
                    info.headTrackingCalLookDown = headTrackingCalLookDown.toInt()
                }

                // Keys that match none of the four are skipped, since the step is always two
                // bytes.
                i += 2 + pass
            }
        } else {
            logger.d("retPreserveSettingsStatus received invalid length")
            return null
        }

        logger.d("retPreserveSettingsStatus $info")

        return info;
    }

    companion object {
        const val RET_HEADER = "aaaa"
        val TAG: String = "PreserveSettingsCmd"
    }

}
