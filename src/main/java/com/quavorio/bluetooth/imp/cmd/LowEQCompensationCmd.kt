/*
 * Builds 0xAA/0x9E frames that set, request or report the low-EQ-compensation status, and reads
 * the status byte back out of a response. Each builder passes a sub-command payload to combine
 * from CmdBase.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase

class LowEQCompensationCmd:CmdBase(){
    companion object{
        const val RET_HEAD = "aa9e"
        private const val PAYLOAD_LENGTH_INDEX = 2
        private const val HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH = 3
    }
    private val subSetCmd = 0x00.toByte()
    private val header = 0xAA
    private val cmd = 0x9E
    private val subReqCmd = 0x01.toByte()
    private val subRetCmd = 0x02.toByte()
    fun toBytesSet(status: Int): ByteArray{
        val payload = mutableListOf<Byte>()
        payload.add(subSetCmd)
        payload.add(status.toByte())
        return combine(
            byteArrayOf(header.toByte(), cmd.toByte()), payload.toByteArray()
        )
    }
    fun toBytesReq():ByteArray{
        val payload= mutableListOf<Byte>()
        payload.add(subReqCmd)
        return combine(
            byteArrayOf(header.toByte(),cmd.toByte()), payload.toByteArray()
        )
    }

    fun toBytesRet():ByteArray{
        val payload= mutableListOf<Byte>()
        payload.add(subRetCmd)
        return combine(
            byteArrayOf(header.toByte(),cmd.toByte()),payload.toByteArray()
        )
    }
    /**
     * Byte 2 must equal the size minus 3, or -1 is returned. The status is read from index 4, past
     * the sub-command at index 3. For example, AA 9E 02 02 01 has size 5 and length 2, and yields
     * 1.
     */
    fun parse(receivedData:ByteArray):Int{
        if (receivedData[PAYLOAD_LENGTH_INDEX].toInt() != receivedData.size - HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH) {
            println("parseData LowEQCompensationCmd received invalid length")
            return -1
        }
        val isOn = receivedData[HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH+1]
        println("parseData LowEQCompensationCmd isOn: ${isOn.toInt()}")
        return isOn.toInt()
    }
    /**
     * Builds a response-style payload with sub-command 0x02 and status 0x01.
     */
    fun toTestBytesReceived():ByteArray{
        return combine(
            byteArrayOf(header.toByte(), cmd.toByte()),
            byteArrayOf(
                subRetCmd,0x01
            )
        )
    }
}
