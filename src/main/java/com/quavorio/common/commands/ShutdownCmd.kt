/*
 * Builds the shutdown request: the shared CmdBase header, command 0x97 and a single 0 payload
 * byte, passed through combine.
 */
package com.quavorio.common.commands

import timber.log.Timber

object ShutdownCmd : CmdBase() {
    private val TAG = "ShutdownCmd"
    const val COMMAND_ID = 0x97

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    fun setCommands(): ByteArray {
        val data = byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID.toByte())
        val result = combine(data, byteArrayOf(0x0))
        logger.d("setCommands: bytes=%s", result.toHexString()); return result; }
}
