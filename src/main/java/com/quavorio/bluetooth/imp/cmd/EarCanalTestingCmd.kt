/*
 * Builds the request and return payloads for an ear canal test and reads a one-byte result from
 * the reply, reporting a rejected reply as -1. Every builder passes combine an empty header array.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase

class EarCanalTestingCmd : CmdBase() {
    companion object {
        private const val HEADER = 0xAA
        private const val COMMAND_ID = 0x9A
        private const val subReqCmd: Byte =0x01
        private const val subRetCmd: Byte =0x02
        private const val HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH = 3

        private const val HEADER_INDEX = 0
        private const val CMD_AND_SUB_CMD_INDEX: Int = 1
        private const val PAYLOAD_LENGTH_INDEX: Int = 2
    }

    fun toBytesReq():ByteArray{
        val payloadData = mutableListOf<Byte>()
        payloadData.add(EarCanalTestingCmd.subReqCmd)
        val payloadInfo = ByteArray(0)
        return combine(payloadInfo, payloadData.toByteArray())
    }

    fun toBytesRet():ByteArray{
        val payloadInfo = ByteArray(0)
        return combine(payloadInfo,byteArrayOf(EarCanalTestingCmd.subRetCmd))
    }

    /**
     * The length at index 2 is read signed here, so an announced length of 128 or more becomes
     * negative and never matches. The result byte at index 4 is also signed, in the range
     * -128..127, so a 0xFF result also comes back as -1.
     */
    fun parse(receivedData: ByteArray):Int{
        val length: Int = receivedData[PAYLOAD_LENGTH_INDEX].toInt()
        // only operate on receivedData whose payload length matches its size
        if (length != receivedData.size - HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH) {

            println("parseData EarCanalTestingCmd received invalid length")

            return -1
        }
        return receivedData[4].toInt()
    }

    /**
     * Passes combine two empty arrays, with no sub-command byte.
     */
    fun toTestBytesReceived():ByteArray{
        val payloadInfo = ByteArray(0)
        return combine(payloadInfo,byteArrayOf())
    }
}
