/*
 * Builds set, request and return frames for command 0x9C with header 0xAA, each passed through
 * combine with its subcommand first. It also decodes a reply whose one payload byte after the
 * subcommand is the tips type.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase

class TipsTypeCmd: CmdBase() {

    private val HEADER_INDEX = 0
    private val CMD_AND_SUB_CMD_INDEX = 1
    private val PAYLOAD_LENGTH_INDEX = 2
    private val HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH = 3
    private val header = 0xAA
    private val cmd = 0x9C


    private var subSetCmd:Byte = 0x00
    private val subReqCmd:Byte = 0x01
    private val subRetCmd:Byte = 0x02

    fun toBytesSet(type: Int?): ByteArray{
        // A null type yields an empty array instead of a frame; any other type keeps only its low
        // eight bits.
        if(type == null){
            println("TipsTypeCmd toBytesSet type null")
            return byteArrayOf()
        }
        val byteArray: MutableList<Byte> = arrayListOf()
        byteArray.add(subSetCmd)
        byteArray.add(type.toByte())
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

    fun parse(receivedData: ByteArray): Int {
        val length = receivedData[PAYLOAD_LENGTH_INDEX].toInt()

        // The length byte must equal the number of bytes after index 2, e.g. 2 for a five-byte
        // reply. A mismatch returns -1; otherwise the type is read as a signed byte from index 4.
        val realLength = receivedData.size - HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH
        if (length != realLength) {
            println("parseData SetTipsTypeCmd received invalid length")
            return -1
        }

        return receivedData[4].toInt()
    }


    /**
     * The return subcommand is followed by 1, which parse reads back as the type.
     */
    fun toTestBytesReceived():ByteArray{
        return combine(byteArrayOf(header.toByte(), cmd.toByte()),byteArrayOf(subRetCmd,1))
    }

    companion object
}
