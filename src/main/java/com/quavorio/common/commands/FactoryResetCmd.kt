/*
 * Builds the one fixed factory-reset frame by passing the shared header and command 0x95, plus a
 * single zero byte, to combine.
 */
package com.quavorio.common.commands

import timber.log.Timber

object FactoryResetCmd : CmdBase() {
    private const val TAG = "FactoryResetCmd"
    private val logger: Timber.Tree get() = Timber.tag(TAG)
    const val COMMAND_ID = 0x95

    fun setCommands() : ByteArray {
        val bytes = combine(
            byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID.toByte()),
            byteArrayOf(0x00)
        )
        logger.d("setCommands: bytes=%s",bytes.toHexString())
        return bytes
    }

}
