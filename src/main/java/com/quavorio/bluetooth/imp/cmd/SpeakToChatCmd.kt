/*
 * Encodes set, request and return frames for command 0x9F with header 0xAA, each passed through
 * combine with its subcommand first. It also decodes a reply into SpeakToChatInfo. The set payload
 * carries isOn and then latency as single bytes, which parse reads back from indexes 4 and 5.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.SpeakToChatInfo

class SpeakToChatCmd : CmdBase() {

    private val PAYLOAD_LENGTH_INDEX = 2
    private val HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH = 3
    private val header = 0xAA
    private val cmd = 0x9F


    private var subSetCmd:Byte = 0x00
    private val subReqCmd:Byte = 0x01
    private val subRetCmd:Byte = 0x02

    fun toBytesSet(info: SpeakToChatInfo): ByteArray{
        val byteArray: MutableList<Byte> = arrayListOf()
        byteArray.add(subSetCmd)
        byteArray.add(info.isOn.toByte())
        byteArray.add(info.latency.toByte())
        return combine(byteArrayOf(header.toByte(), cmd.toByte()),byteArray.toByteArray())
    }
    fun toBytesReq(): ByteArray{
        val byteArray: MutableList<Byte> = arrayListOf()
        byteArray.add(subReqCmd)
        return combine(byteArrayOf(header.toByte(), cmd.toByte()),byteArray.toByteArray())
    }

    fun toBytesRet(): ByteArray{
        return combine(byteArrayOf(header.toByte(), cmd.toByte()),byteArrayOf(subRetCmd))
    }

    fun parse(receivedData: ByteArray): SpeakToChatInfo {
        val info = SpeakToChatInfo(0,1)

        // The length byte must equal the number of bytes after index 2, so a six-byte reply needs
        // length 3. On a mismatch, the default info built from (0, 1) is returned.
        val length = receivedData[PAYLOAD_LENGTH_INDEX].toInt()
        val realLength = receivedData.size - HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH
        if (length != realLength) {
            println("parseData SpeakToChatInfo received invalid length")
            return info
        }

        // Index 3 holds the subcommand and is not checked.
        info.isOn = receivedData[4].toInt()
        info.latency = receivedData[5].toInt()
        println("parseData SpeakToChatInfo: $info")

        return info
    }



    companion object {
        const val RET_HEADER = "aa9f"
    }

    /**
     * The return subcommand is followed by 1 and 2, read by parse as isOn and latency.
     */
    fun toTestBytesReceived():ByteArray{
        return combine(byteArrayOf(header.toByte(), cmd.toByte()),byteArrayOf(subRetCmd,1,2))
    }
}
