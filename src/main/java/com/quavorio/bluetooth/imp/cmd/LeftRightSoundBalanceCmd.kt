/*
 * Builds set, request and return frames for left/right sound balance and decodes replies into
 * LRBalanceInfo. header and cmd are instance fields, and every builder passes them to combine as a
 * two-byte header. A set always sends both features as id/value pairs, status first and then
 * balance.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.LRBalanceInfo

class LeftRightSoundBalanceCmd : CmdBase() {

    private val header: Int = 0xAA
    private val cmd = 0xA8

    companion object{
        const val RET_HEAD = ""
        private const val subSetCmd: Byte = 0x00
        private const val subReqCmd: Byte = 0x01
        private const val subRetCmd: Byte = 0x02

        private const val FEATURE_ID_STATUS: Byte = 0x01
        private const val FEATURE_ID_BALANCE: Byte = 0x02

        private const val HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH: Int = 3
        private const val PAYLOAD_LENGTH_INDEX: Int = 2

    }

    /**
     * For example, isOn = 1 and level = 50 give the payload 0x00, 0x01, 0x01, 0x02, 0x32 after the
     * header. Each value keeps only its low byte.
     */
    fun toBytesSet(lRBalanceInfo: LRBalanceInfo): ByteArray {

        val payloadData = mutableListOf<Byte>()

        payloadData.add(LeftRightSoundBalanceCmd.subSetCmd)
        payloadData.add(LeftRightSoundBalanceCmd.FEATURE_ID_STATUS)
        payloadData.add(lRBalanceInfo.isOn.toByte())
        payloadData.add(LeftRightSoundBalanceCmd.FEATURE_ID_BALANCE)
        payloadData.add(lRBalanceInfo.level.toByte())

        val payloadHeader = byteArrayOf(header.toByte(), cmd.toByte())
        return combine(payloadHeader, payloadData.toByteArray())
    }

    fun toBytesReq(): ByteArray {
        val payloadData = mutableListOf<Byte>()
        payloadData.add(LeftRightSoundBalanceCmd.subReqCmd)
        val payloadHeader = byteArrayOf(header.toByte(), cmd.toByte())
        return combine(payloadHeader, payloadData.toByteArray())
    }

    fun toBytesRet(): ByteArray {
        val payloadHeader = byteArrayOf(header.toByte(), cmd.toByte())
        return combine(payloadHeader, byteArrayOf(LeftRightSoundBalanceCmd.subRetCmd))
    }

    /**
     * The result starts as LRBalanceInfo(0, 100) and is returned unchanged for any rejected frame.
     * The length at index 2 is read signed, so 128 or more never matches.
     */
    fun parse(receivedData: ByteArray): LRBalanceInfo {

        val lRBalanceInfo = LRBalanceInfo(0, 100)

        val length: Int = receivedData[LeftRightSoundBalanceCmd.PAYLOAD_LENGTH_INDEX].toInt()
        // only operate on receivedData whose payload length matches its size
        if (length != receivedData.size - LeftRightSoundBalanceCmd.HEADER_CMD_SUB_CMD_PAYLOAD_LENGTH) {

            println("parseData LeftRightSoundBalanceCmd received invalid length")

            return lRBalanceInfo
        }
        // Each value sits right after its feature id at indexes 4 and 6, so status is read from 5
        // and level from 7. The ids themselves are not checked. Values are read signed, so bytes
        // 0x80 and above come back negative. A frame that passes the length check but is under 8
        // bytes keeps the defaults.
        if (receivedData.size >= 8){
            lRBalanceInfo.isOn = receivedData[5].toInt()
            lRBalanceInfo.level = receivedData[7].toInt()
            println("parseData LeftRightSoundBalanceCmd lRBalanceInfo : $lRBalanceInfo")
            return lRBalanceInfo
        }else{
            println("parseData LeftRightSoundBalanceCmd  length error")
            return lRBalanceInfo
        }

    }

    /**
     * Sends the two-byte header with no sub-command or payload.
     */
    fun toTestBytesReceived(): ByteArray{
        val payloadHeader = byteArrayOf(header.toByte(), cmd.toByte())
        return combine(payloadHeader, byteArrayOf())
    }

}
