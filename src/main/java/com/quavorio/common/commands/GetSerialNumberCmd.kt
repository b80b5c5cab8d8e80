/*
 * Builds the serial-number request frame and extracts the serial text from a reply frame,
 * returning an empty string on any malformed reply.
 */
package com.quavorio.common.commands

import timber.log.Timber

object GetSerialNumberCmd : CmdBase() {
    private const val TAG = "GetSerialNumberCmd"

    private fun getLogger() = Timber.tag(TAG)

    const val COMMAND_ID: Int = 0x94

    fun getCommands(): ByteArray {
        val cmd = byteArrayOf(1)
        // Passes the header, id 0x94 and a single payload byte of 1 to combine from CmdBase.
        val bytes = combine(byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID.toByte()), cmd)
        getLogger().d("setCommands: bytes=%s", bytes.toHexString())
        return bytes
    }

    fun parse(receivedData: ByteArray): String {
        if (receivedData.size < 4) {
            getLogger().d("parse: error, invalid length(%s)", receivedData.size)
            return ""
        }
        val len = receivedData[2].toUByte()
        val id = receivedData[3].toUByte().toInt()
        if (id != 2) {
            getLogger().d("parse: error, id(%s) is not return command", id)
            return ""
        }
        // Byte 2 counts the id byte plus the text, so the text runs from 4 up to 3 + len. For
        // example, len 5 gives bytes 4 to 7. A len of 0 makes end 3 and is rejected, as is a len
        // that runs past the frame.
        val end = 3 + len.toInt()
        if (end < 4 || end > receivedData.size) {
            getLogger().d("parse: error, invalid payload length(%s)", len)
            return ""
        }
        val result = String(receivedData.copyOfRange(4, end), Charsets.UTF_8)
        getLogger().d("parse: result=%s", result)
        return result
    }
}
