/*
 * Builds outgoing spatial 3D command payloads and turns device replies into Spatial3DInfo. A set
 * payload carries the sub-command, the on flag and the type. Request and return payloads carry
 * only their sub-command byte. parse checks the reply's length before reading fixed offsets.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.Spatial3DInfo
import timber.log.Timber

class SpatialStatus3DCmd : CmdBase() {
    private val logger: Timber.Tree
        get() = Timber.tag("SpatialStatus3DCmd")

    /**
     * Byte order is sub-command, then on flag, then current type, each narrowed to a single byte.
     */
    fun toBytesSet(info: Spatial3DInfo): ByteArray {
        var data = byteArrayOf()
        data = combine(
            byteArrayOf(),
            byteArrayOf(
                SUB_SET_CMD,
                (info.isOn()).toByte(),
                info.currentType.toByte()
            )
        )
        return data
    }

    fun toBytesReq(): ByteArray {
        var data = byteArrayOf()
        data = combine(data, byteArrayOf(SUB_REQ_CMD))
        return data
    }

    fun toBytesRet(): ByteArray {
        var data = byteArrayOf()
        data = combine(data, byteArrayOf(SUB_RET_CMD))
        return data
    }

    /**
     * A reply under six bytes, or one whose length byte disagrees with its size, yields isOn 0 and
     * currentType 1 instead of throwing. Example: six bytes with 3 at index 2 pass, since 6 minus
     * 3 is 3; index 4 then gives isOn and index 5 gives the type.
     */
    fun parse(receivedData: ByteArray): Spatial3DInfo {
        if (receivedData.size < 6) {
            logger.d("parse: receivedData is too short")
            return Spatial3DInfo(isOn = 0, currentType = 1)
        }
        // Read as unsigned so that length values above 127 don't turn negative.
        val dataLen = receivedData[PAYLOAD_LENGTH_INDEX].toUByte().toInt()
        if (dataLen != receivedData.size - HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH) {
            logger.d("parse: receivedData has invalid length")
            return Spatial3DInfo(isOn = 0, currentType = 1)
        }
        val isOn = receivedData[4].toUByte().toInt()
        val currentType = receivedData[5].toUByte().toInt()
        return Spatial3DInfo(isOn, currentType)
    }

    companion object {
        //number of bytes preceding the payload
        private const val HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH = 3

        //data len index in command array
        private const val PAYLOAD_LENGTH_INDEX = 2

        private const val SUB_SET_CMD = 0x00.toByte()
        private const val SUB_REQ_CMD = 0x01.toByte()
        private const val SUB_RET_CMD = 0x02.toByte()
        private const val HEADER = 0xAA
        private const val CMD = 0x9D
    }
}
