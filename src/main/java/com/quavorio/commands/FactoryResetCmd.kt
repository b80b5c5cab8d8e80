/*
 * Builds the factory reset payload: a single 0x00 status byte passed to combine with an empty
 * prefix.
 */
package com.quavorio.commands

import com.quavorio.common.commands.CmdBase

class FactoryResetCmd : CmdBase() {
    companion object {
        const val COMMAND_ID = 0x95
    }

    fun set(): ByteArray {
        var array = ArrayList<Byte>()
        val status: Byte = 0x00
        array.add(status)
        return combine(byteArrayOf(), array.toByteArray())
    }

}
