/*
 * Builds set, request and return frames for the PSAP settings and decodes replies into PSAPInfo.
 * Every builder passes combine the instance header and cmd as a two-byte header. A set always
 * sends three id/value pairs: status, balance and gain. parse accepts a long reply with feature
 * ids and a short reply with bare values.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.PSAPInfo

class PSAPCmd : CmdBase() {

    private val header: Int = 0xAA
    private val cmd = 0xA0

    companion object{
        const val RET_HEAD = ""
        private const val subSetCmd: Byte = 0x00
        private const val subReqCmd: Byte = 0x01
        private const val subRetCmd: Byte = 0x02

        private const val FEATURE_ID_STATUS: Byte = 0x01
        private const val FEATURE_ID_BALANCE: Byte = 0x02
        private const val FEATURE_ID_GAIN: Byte = 0x03

        private const val HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH: Int = 3
        private const val PAYLOAD_LENGTH_INDEX: Int = 2

    }

    /**
     * For example, isOn = 1, level = 90 and index = 2 give the payload 0x00, 0x01, 0x01, 0x02,
     * 0x5A, 0x03, 0x02 after the header.
     */
    fun toBytesSet(psapInfo: PSAPInfo): ByteArray {

        val payloadData = mutableListOf<Byte>()

        payloadData.add(PSAPCmd.subSetCmd)
        payloadData.add(PSAPCmd.FEATURE_ID_STATUS)
        payloadData.add(psapInfo.isOn.toByte())
        payloadData.add(PSAPCmd.FEATURE_ID_BALANCE)
        payloadData.add(psapInfo.level.toByte())
        payloadData.add(PSAPCmd.FEATURE_ID_GAIN)
        payloadData.add(psapInfo.index.toByte())

        val payloadHeader = byteArrayOf(header.toByte(), cmd.toByte())
        return combine(payloadHeader, payloadData.toByteArray())
    }

    fun toBytesReq(): ByteArray {
        val payloadData = mutableListOf<Byte>()
        payloadData.add(PSAPCmd.subReqCmd)
        val payloadHeader = byteArrayOf(header.toByte(), cmd.toByte())
        return combine(payloadHeader, payloadData.toByteArray())
    }

    fun toBytesRet(): ByteArray {
        val payloadHeader = byteArrayOf(header.toByte(), cmd.toByte())
        return combine(payloadHeader, byteArrayOf(PSAPCmd.subRetCmd))
    }

    /**
     * The defaults PSAPInfo(0, 90, 1) are returned unchanged when the signed length at index 2
     * does not equal size minus 3.
     */
    fun parse(receivedData: ByteArray): PSAPInfo {

        val psapInfo = PSAPInfo(0, 90, 1)

        val length: Int = receivedData[PSAPCmd.PAYLOAD_LENGTH_INDEX].toInt()
        // only operate on receivedData whose payload length matches its size
        if (length != receivedData.size - PSAPCmd.HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH) {

            println("parseData PSPACmd received invalid length")

            return psapInfo
        }
        // With ten or more bytes, values follow their ids, at indexes 5, 7 and 9. A shorter frame
        // is read as bare values: status at 4, level at 5, and index keeps its default of 1. For
        // example, size 6 with length 3 takes this short path. All reads are signed.
        if (receivedData.size >= 10){
            psapInfo.isOn = receivedData[5].toInt()
            psapInfo.level = receivedData[7].toInt()
            psapInfo.index = receivedData[9].toInt()
        }else{
            psapInfo.isOn = receivedData[4].toInt()
            psapInfo.level = receivedData[5].toInt()
        }

        println("parseData PSPACmd psapInfo : $psapInfo")
        return psapInfo
    }

    /**
     * Sends the two-byte header with no sub-command or payload.
     */
    fun toTestBytesReceived(): ByteArray{
        val payloadHeader = byteArrayOf(header.toByte(), cmd.toByte())
        return combine(payloadHeader, byteArrayOf())
    }

}
