/*
 * Builds the mic-notification request frame and decodes a reply into a MicNotificationInfo. The
 * reply is read as id/value byte pairs, and an invalid length yields a default object.
 */
package com.quavorio.common.commands

import com.quavorio.sdk.message.MicNotificationInfo
import timber.log.Timber

object MicNotificationCmd : CmdBase() {
    private const val TAG = "MicNotificationCmd"

    private fun getLogger() = Timber.tag(TAG)

    const val COMMAND_ID = 0xAB

    const val STATUS_PUSH_START = 0x01
    const val STATUS_PUSH_STOP = 0x02
    const val STATUS_GET = 0x03

    /**
     * Passes the header, id 0xAB and a single payload byte of 1 to combine from CmdBase.
     */
    fun setCommands(): ByteArray {
        val part1 = byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID.toByte())
        val cmd = byteArrayOf(1)
        val bytes = combine(part1, cmd)
        getLogger().d("setCommands: bytes=%s", bytes.toHexString())
        return bytes
    }


    fun parse(receivedData: ByteArray): MicNotificationInfo {
        if (receivedData.size < 3) {
            getLogger().e("parse: received invalid length")
            return MicNotificationInfo()
        }
        val payloadLength = receivedData[2].toInt()
        // Byte 2 gives the number of bytes after it, so the frame must hold at least 3 + that
        // many.
        if (payloadLength > receivedData.size - 3) {
            getLogger().e("parse: received invalid length")
            return MicNotificationInfo()
        }
        val result = MicNotificationInfo()
        // Pairs start at index 4, after one byte that the length also counts. A length of 5 gives
        // (5 - 1) / 2 = 2 pairs, at 4-5 and 6-7, inside a frame of at least 8 bytes.
        val payloadSize = (payloadLength - 1) / 2
        getLogger().d("parse: payload size=%s", payloadSize)
        for (i in 0 until payloadSize) {
            val id = receivedData[4 + 2 * i].toInt().and(0xFF)
            val value = receivedData[5 + 2 * i].toInt().and(0xFF)
            getLogger().d("parse: key=%s, value=%s", id, value)
            // Ids other than 0x01, 0x02 and 0x05 are ignored, and any field whose id is absent
            // keeps MicNotificationInfo's default.
            when (id) {
                0x01 -> {
                    result.micSignalStrength = value
                }
                0x02 -> {
                    result.realTimeMicVolume = value
                }

                0x05 -> {
                    result.micAvailability = value
                }
            }
        }
        getLogger().d("parse: result=%s", result)
        return result
    }

    /**
     * Passes the header and id with an empty payload to combine.
     */
    fun toTestBytesReceived(): ByteArray {
        return combine(byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID.toByte()), byteArrayOf())
    }

}
