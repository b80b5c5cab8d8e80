/*
 * Builds the serial number request, a single 0x01 byte with no prefix, and extracts the serial
 * text from a reply.
 */
package com.quavorio.commands

import com.quavorio.common.commands.CmdBase

object GetSerialNumberCmd : CmdBase() {
    const val COMMAND_ID = 0x94
    fun set(): ByteArray {
        val array = ArrayList<Byte>()
        val status: Byte = 0x01
        array.add(status)
        return combine(byteArrayOf(), array.toByteArray())
    }

    fun parse(receivedData: ByteArray): String {
        if (receivedData.size < 4) return ""
        val payload = receivedData[2].toInt().and(0xFF)
        if (receivedData[3].toInt().and(0xFF) != 0x02) return ""
        // Byte 2 counts the 0x02 key byte plus the serial, so 05 02 41 42 43 44 yields ABCD; any
        // failed check yields an empty result.
        if (payload < 1 || payload - 1 > receivedData.size - 4) return ""
        val serialStr = ByteArray(payload - 1)  // one byte for key
        System.arraycopy(receivedData, 4, serialStr, 0, serialStr.size)
        return String(serialStr, Charsets.UTF_8)
    }

}
