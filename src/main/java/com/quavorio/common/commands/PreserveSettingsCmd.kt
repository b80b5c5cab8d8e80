/*
 * Builds and decodes the frames for four preserve-settings values behind the 0xaa, 0xaa header
 * bytes. setCommands writes a key/value payload, getCommands writes a one-byte query payload, and
 * both hand the header bytes and payload to combine from CmdBase. parse reads the same one-byte
 * keys that setCommands writes, so those key constants must stay in step in both directions.
 */
package com.quavorio.common.commands

import com.quavorio.sdk.message.PreserveSettingsFeatureInfo
import timber.log.Timber

object PreserveSettingsCmd : CmdBase() {
    private val TAG = "PreserveSettingsCmd"
    private val HEADER = 0xaa
    private val COMMAND_ID = 0xaa
    const val RET_HEADER = "aaaa"
    /**
     * One-byte keys, each followed by a one-byte value in both the built and the parsed payload.
     */
    private val KEY_PRESERVE_SETTINGS_OF_SPATIAL_SOUND = 0x01.toByte()
    private val KEY_CALIBRATION_OF_HEADERTRACKING = 0x02.toByte()
    private val KEY_HEAD_TRACKING_CALIBRATION_LOOK_AHEAD = 0x03.toByte()
    private val KEY_HEAD_TRACKING_CALIBRATION_LOOK_DOWN = 0x04.toByte()

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    fun setCommands(featureInfo: PreserveSettingsFeatureInfo): ByteArray {
        // The payload starts with type 0x00, and each field equal to -1 is left out, so only the
        // values the caller set are sent. Example: status 1 with the other three at -1 gives the
        // payload 00 01 01.
        val payloadType = 0x00.toByte()
        val payloadData = mutableListOf<Byte>()
        payloadData.add(payloadType)

        if (featureInfo.status != -1) {
            payloadData.add(KEY_PRESERVE_SETTINGS_OF_SPATIAL_SOUND)
            payloadData.add(featureInfo.status.toByte())
        }
        if (featureInfo.calibrationStatus != -1) {
            payloadData.add(KEY_CALIBRATION_OF_HEADERTRACKING)
            payloadData.add(featureInfo.calibrationStatus.toByte())
        }
        if (featureInfo.headTrackingCalLookAhead != -1) {
            payloadData.add(KEY_HEAD_TRACKING_CALIBRATION_LOOK_AHEAD)
            payloadData.add(featureInfo.headTrackingCalLookAhead.toByte())
        }
        if (featureInfo.headTrackingCalLookDown != -1) {
            payloadData.add(KEY_HEAD_TRACKING_CALIBRATION_LOOK_DOWN)
            payloadData.add(featureInfo.headTrackingCalLookDown.toByte())
        }

        val result =
            combine(byteArrayOf(HEADER.toByte(), COMMAND_ID.toByte()), payloadData.toByteArray());
        logger.d("setCommands: info=%s, bytes=%s", featureInfo, result.toHexString())
        return result
    }

    fun getCommands(): ByteArray {
        // The payload is the single byte 1, unlike the 0x00 type that setCommands writes.
        val payloadData = byteArrayOf(1)
        val result = combine(byteArrayOf(HEADER.toByte(), COMMAND_ID.toByte()), payloadData)
        logger.d("getCommands: bytes=%s", result)
        return result
    }

    fun parse(receivedData: ByteArray): PreserveSettingsFeatureInfo? {
        logger.d("parse: %s", receivedData.toHexString())
        if (receivedData.size < 4) {
            logger.d("parse: received invalid length")
            return null
        }
        // Byte 2 must equal the number of bytes that follow it, otherwise the frame is rejected
        // with null.
        val payloadLength = receivedData[2]
        if (payloadLength.toInt() != receivedData.size - 3) {
            logger.d("parse: received invalid length")
            return null
        }

        val result = PreserveSettingsFeatureInfo()
        // Key/value pairs begin at index 4, so byte 3 is skipped and not checked.
        val payloadData = receivedData.copyOfRange(4, receivedData.size)
        var position = 0

        while (position < payloadData.size) {
            // A trailing odd byte can't form a pair, so parsing stops there and the fields read so
            // far are still returned.
            if (position + 2 > payloadData.size) {
                logger.w(
                    "parse: next 2 bytes([%s, %s)) is greater than payload size(%s)",
                    position,
                    position + 2,
                    payloadData.size
                )
                break
            }

            val type = payloadData[position++]
            val value = payloadData[position++]
            logger.d("parse: key=%s, value=%s", type, value.toInt())
            // Unknown keys are passed over, and fields with no pair in the reply keep whatever
            // PreserveSettingsFeatureInfo() starts with.
            when (type) {
                KEY_PRESERVE_SETTINGS_OF_SPATIAL_SOUND -> {
                    result.status = value.toInt()
                }

                KEY_CALIBRATION_OF_HEADERTRACKING -> {
                    result.calibrationStatus = value.toInt()
                }

                KEY_HEAD_TRACKING_CALIBRATION_LOOK_AHEAD -> {
                    result.headTrackingCalLookAhead = value.toInt()
                }

                KEY_HEAD_TRACKING_CALIBRATION_LOOK_DOWN -> {
                    result.headTrackingCalLookDown = value.toInt()
                }
            }
        }
        logger.d("parse: result=%s", result)
        return result
    }
}
