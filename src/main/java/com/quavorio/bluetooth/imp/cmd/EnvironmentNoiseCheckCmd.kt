/*
 * Requests environment noise levels and decodes the reply's two 16-bit little-endian values, left
 * then right, into EnvironmentNoiseInfo. The builders pass combine an empty header array and a
 * single sub-command byte. parse checks the length before reading any levels.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.EnvironmentNoiseInfo

class EnvironmentNoiseCheckCmd : CmdBase() {
    companion object {
        private const val HEADER = 0xAA
        private const val CMD = 0x99
        private const val SUB_REQ_CMD: Byte = 0x01
        private const val SUB_RET_CMD: Byte = 0x02
        private const val HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH = 3

        private const val HEADER_INDEX = 0
        private const val CMD_AND_SUB_CMD_INDEX: Int = 1
        private const val PAYLOAD_LENGTH_INDEX: Int = 2
    }


    fun toBytesReq(): ByteArray {
        val payloadData = mutableListOf<Byte>()
        payloadData.add(SUB_REQ_CMD)
        val payloadInfo = ByteArray(0)
        return combine(payloadInfo, payloadData.toByteArray())
    }

    fun toBytesRet(): ByteArray {
        val payloadInfo = ByteArray(0)
        return combine(payloadInfo, byteArrayOf(SUB_RET_CMD))
    }

    /**
     * The unsigned length at index 2 must equal size minus 3, otherwise a default
     * EnvironmentNoiseInfo is returned. The left level comes from bytes 4..5 and the right from
     * bytes 6..7.
     */
    fun parse(receivedData: ByteArray): EnvironmentNoiseInfo {
        val environmentNoiseInfo = EnvironmentNoiseInfo()
        val length: Int = receivedData[PAYLOAD_LENGTH_INDEX].toInt() and 0xFF
        // only operate on receivedData whose payload length matches its size
        if (length != receivedData.size - HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH) {

            println("parseData EnvironmentNoiseCheckCmd received invalid length")

            return environmentNoiseInfo
        }

        val leftLevel = receivedData.copyOfRange(4,6)
        val rightLevel = receivedData.copyOfRange(6,8)
        environmentNoiseInfo.leftLevel = leftLevel.toIntLH()
        environmentNoiseInfo.rightLevel = rightLevel.toIntLH()
        return environmentNoiseInfo
    }

    // little-endian bytes to int
    private fun ByteArray.toIntLH(): Int {
        // Kotlin evaluates the infix and and shl left to right, so each byte is masked to 0..255
        // first and then shifted by 8 bits per index. For example, [0x34, 0x12] gives 0x34 +
        // 0x1200 = 0x1234 = 4660.
        var value= 0
        this.forEachIndexed{index, byte ->
            value += (byte.toInt() and 0xFF shl (index*8))
        }

       return value
    }

}
