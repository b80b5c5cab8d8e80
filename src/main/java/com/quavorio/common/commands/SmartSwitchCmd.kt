/*
 * Builds the query and set frames for four 16-bit smart-switch values (aac, sbc, latency and
 * secLatency) and parses the reply that carries them. The query sends payload type 0x1, and the
 * set sends type 0x0 followed by the four values. parse only accepts type 0x02 with the same four
 * values in the same order, and HexHelper does the two-byte conversions both ways.
 */
package com.quavorio.common.commands

import com.quavorio.common.utils.HexHelper
import com.quavorio.sdk.message.SmartSwitchInfo
import timber.log.Timber

object SmartSwitchCmd : CmdBase() {
    private val TAG = "SmartSwitchCmd"

    const val COMMAND_ID = 0x80

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    fun getCommands(): ByteArray {
        val data = byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID.toByte())
        val result = combine(data, byteArrayOf(0x1))
        logger.d("getCommands: bytes=%s", result.toHexString())
        return result
    }

    fun setCommands(
        aac: Short,
        sbc: Short,
        latency: Short,
        secLatency: Short,
    ): ByteArray {
        logger.d(
            "setCommands: aac=%s, sbc=%s, latency=%s, secLatency=%s",
            aac,
            sbc,
            latency,
            secLatency
        );

        // One type byte plus four two-byte values at offsets 1, 3, 5 and 7 fill exactly 9 bytes.
        val payloadData = ByteArray(9)
        payloadData[0] = 0x0 //payloadType is 0x0
        val aac = HexHelper.shortToByteArray(aac)
        val sbc = HexHelper.shortToByteArray(sbc)
        val latency = HexHelper.shortToByteArray(latency)
        val secLatency = HexHelper.shortToByteArray(secLatency)
        aac.copyInto(payloadData, 1)
        sbc.copyInto(payloadData, 3)
        latency.copyInto(payloadData, 5)
        secLatency.copyInto(payloadData, 7)
        val result = combine(byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID.toByte()), payloadData)
        logger.d("setCommands: bytes=%s", result.toHexString())
        return result
    }

    fun parse(data: ByteArray): SmartSwitchInfo? {
        // 12 is the smallest frame holding header, command, length, type and four two-byte values.
        if (data.size < 12) {
            logger.e("parse: error, data.size %s is too short", data.size)
            return null
        }
        // The length is read unsigned and must count every byte after index 2, so a 12-byte reply
        // carries 9.
        val length = data[2].toUByte().toInt()
        if (length != data.size - 3) {
            logger.e("parse: error, length != data.size - 3")
            return null
        }

        val payloadtype = data[3]
        if (payloadtype != 0x2.toByte()) {
            logger.e("parse: error, payloadType is not 0x02")
            return null
        }

        // The values sit at 4, 6, 8 and 10, in the same order setCommands writes them.
        val aac = HexHelper.get2BytesInt(data, 4)
        val sbc = HexHelper.get2BytesInt(data, 6)
        val latency = HexHelper.get2BytesInt(data, 8)
        val secLatency = HexHelper.get2BytesInt(data, 10)
        val info = SmartSwitchInfo(aac, sbc, latency, secLatency)
        logger.d("parse: result=%s", info)
        return info
    }
}
