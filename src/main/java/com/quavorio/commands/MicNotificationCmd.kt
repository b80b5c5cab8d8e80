/*
 * Builds the request frame for command 0xAB and turns its response into a MicNotificationInfo.
 * parseRet checks the length byte at index 2, skips one payload byte, then reads key/value pairs
 * into the info fields. toTestBytesReceived builds a fixed frame for tests.
 */
package com.quavorio.commands

import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.MicNotificationInfo
import timber.log.Timber

/**
 *  for mic notification, such like status, real time volume and availability.
 */
object MicNotificationCmd: CmdBase() {
    private const val TAG = "MicNotificationCmd"
    const val COMMAND_ID = 0xAB
    const val STATUS_PUSH_START = 0x01
    const val STATUS_PUSH_STOP = 0x02
    const val STATUS_GET = 0x03

    /**
     * As a getter, this calls Timber.tag on every access, so each log line carries TAG.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    fun setReq(): ByteArray {
        val cmd = byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID.toByte())
        val operateType = 0x01
        val operateTypeData = byteArrayOf(operateType.toByte())

        return combine(cmd, operateTypeData)
    }

    fun parseRet(receivedData: ByteArray): MicNotificationInfo {
        // The length byte is read signed, so values of 0x80 and above come out negative. It must
        // not exceed the bytes after index 2; otherwise a default MicNotificationInfo is returned.
        val valuesLength = receivedData[2].toInt()
        if(valuesLength > receivedData.size - 3){
            logger.e("parseRet received invalid length")
            return MicNotificationInfo()
        }


        // payload after the length byte: one leading byte, then key/value pairs
        var micNotificationInfo = MicNotificationInfo()
        // Truncating division ignores an odd trailing byte. A length of 5 gives 2 pairs, while a
        // length of 0 or a negative length gives zero or fewer pairs, so the loop does not run.
        var size = (valuesLength - 1) / 2
        logger.d("parseRet size : $size")
        for(index in 0 until size) {
            // Pair i has its key at index 4+2i and its value at 5+2i. The last index read is at
            // most valuesLength+2, which the length check keeps inside the array.
            var type: Int = receivedData[3 + 1+ index*2].toInt() and 0xFF
            var typeValue: Int = receivedData[4 +1 + index*2].toInt() and 0xFF
            logger.d("parseRet key : $type value : $typeValue")

            // Unknown keys are ignored, and a repeated key overwrites the earlier value.
            when(type){
                0x01 -> {
                    micNotificationInfo.micSignalStrength = typeValue
                }
                0x02 -> {
                    micNotificationInfo.realTimeMicVolume = typeValue
                }
                0x05 -> {
                    micNotificationInfo.micAvailability = typeValue
                }
            }
        }

        logger.d("parseRet micNotificationInfo : $micNotificationInfo")
        return micNotificationInfo
    }

    fun toTestBytesReceived() : ByteArray {
        val cmd = byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID.toByte())
        val receivedType = byteArrayOf(0x02.toByte(), 0x01.toByte())
        return combine(cmd, receivedType)
    }
}
