/*
 * Builds a fixed frame from HEADER_COMMAND, COMMAND_ID 151 and one zero byte, passed through
 * combine.
 */
package com.quavorio.commands

import com.quavorio.common.commands.CmdBase

object ShutdownCmd : CmdBase() {
    const val COMMAND_ID: Int = 151

    fun set(): ByteArray {
        val data = byteArrayOf(0x00);
        val header = byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID.toByte())
        return combine(header, data)
    }
}
