/*
 * Encodes set and request frames for the left and right beeping switches and decodes the reply
 * into MyBudsInfo. It is a singleton object, and it passes combine a two-byte header (HEADER, then
 * CMD) ahead of a payload led by the sub-command.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.MyBudsInfo
import timber.log.Timber

object BeepingCmd : CmdBase() {

    private const val HEADER: Int = 0xAA
    private const val CMD = 0x23
    private const val SUB_SET_CMD: Byte = 0x00
    private const val SUB_REQ_CMD: Byte = 0x01
    private const val SUB_RET_CMD: Byte = 0x02
    private const val HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH: Int = 3
    private const val PAYLOAD_LENGTH_INDEX: Int = 2
    const val RET_HEAD = ""

    // logger
    private val logger get() = Timber.tag("BeepingCmd")

    /**
     * Each side must be 1, 0 or -1, otherwise IllegalArgumentException is thrown before any bytes
     * are built. -1 goes out as the byte 0xFF.
     */
    fun toBytesSet(info: MyBudsInfo): ByteArray {
        // check args' validity
        val lChannel: Int = when (info.leftBeeping) {
            1 -> 1 // on
            0 -> 0 // off
            -1 -> -1 // KEEP
            else -> throw IllegalArgumentException("Invalid leftBeeping value")
        }

        val rChannel: Int = when (info.rightBeeping) {
            1 -> 1 // on
            0 -> 0 // off
            -1 -> -1 // KEEP
            else -> throw IllegalArgumentException("Invalid rightBeeping value")
        }

        // header
        val payloadInfo = byteArrayOf(
            HEADER.toByte(),
            CMD.toByte()
        )

        // content
        val subCmdData = byteArrayOf(SUB_SET_CMD, lChannel.toByte(), rChannel.toByte())
        return combine(payloadInfo, subCmdData)
    }

    fun toBytesReq(): ByteArray {
        val payloadInfo = byteArrayOf(
            HEADER.toByte(),
            CMD.toByte()
        )
        // content
        val subCmdData = byteArrayOf(SUB_REQ_CMD)
        return combine(payloadInfo, subCmdData)
    }

    @JvmStatic
    fun decode(receivedData: ByteArray): MyBudsInfo {

        val length = receivedData[PAYLOAD_LENGTH_INDEX].toInt() and 0xFF
        // only operate on receivedData whose payload length matches its size
        if (length != receivedData.size - HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH) {
            logger.d("parse: receivedData has invalid length")
            return MyBudsInfo()
        }

        return MyBudsInfo().apply {
            leftBeeping = receivedData[4].toInt() and 0xFF
            rightBeeping = receivedData[5].toInt() and 0xFF

            logger.d("parse: result=%s", this)
        }

    }

}
