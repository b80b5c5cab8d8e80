/*
 * Encodes and decodes equalizer settings for command 0xA2 as EQSettings2 values. getCommands
 * builds a query for one category, setCommands packs a full setting, and decode reads a reply body
 * back into an EQSettings2. Both directions use one layout: sub command at 0, category at 1,
 * calibration at 2, sample rate at 6, left gain at 7, right gain at 11, band count at 15, then ten
 * bytes per band from 16. The four-byte floats go through HexHelper. Q travels as one integer
 * byte, and the sub command tells whether it is scaled by ten.
 */
package com.quavorio.common.commands

import com.quavorio.common.utils.HexHelper
import com.quavorio.sdk.message.EQIDParam
import com.quavorio.sdk.message.EQSettings2
import java.util.LinkedList
import kotlin.jvm.JvmStatic
import timber.log.Timber

object EQCmd : CmdBase() {
    const val TAG = "EQCmd"
    private val logger: Timber.Tree get() = Timber.tag(TAG)
    const val COMMAND_ID = 0xA2
    private const val subSetCmd = 0x00.toByte()
    private const val subSetCmd10 = 0x03.toByte()
    private const val subRetCmd = 0x02.toByte()
    private const val subRetCmdQ10 = 0x04.toByte()

    /**
     * Passes the header and command id to combine, then 0x01 and the category cut to its low eight
     * bits.
     */
    fun getCommands(category: Int): ByteArray {
        logger.d("getCommands: category=%s", category)
        val bytes = combine(
            byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID.toByte()), byteArrayOf(
                0x01,
                category.toByte()
            )
        )
        logger.d("getCommands: bytes=%s", bytes.toHexString())
        return bytes
    }

    /**
     * Expects a body that starts at the sub command, with no header. Past the two-byte case it
     * needs 16 + 10 × bandCount bytes, e.g. 36 for two bands, with the unsigned band count read
     * from byte 15.
     */
    @JvmStatic
    fun decode(bytes: ByteArray): EQSettings2 {
        logger.d("decode: received=%s", bytes.toHexString())
        val result = EQSettings2()
        val receivedSubCmd = bytes[0].toInt() and 0xFF
        logger.d("decode: subCmd=%s, ( if subCmd is %s, then q will divide 10. Otherwise q is normal)"
            ,receivedSubCmd,subRetCmdQ10)
        result.category = bytes[1].toInt() and 0xFF
        // Only the category is present, no EQ data follows.
        if (bytes.size == 2) return result
        val calibration = ByteArray(4)

        System.arraycopy(bytes, 2, calibration, 0, 4)
        result.calibration = HexHelper.bytesToFloat(calibration)
        result.sampleRate = bytes[6].toInt() and 0xFF
        var leftGain =
            byteArrayOf(bytes[7], bytes[8], bytes[9], bytes[10])
        result.leftGain = HexHelper.bytesToFloat(leftGain)
        var rightGain = byteArrayOf(
            bytes[11],
            bytes[12],
            bytes[13],
            bytes[14]
        )
        result.rightGain = HexHelper.bytesToFloat(rightGain)
        result.bandCount = bytes[15].toInt() and 0xFF
        result.iirParams = LinkedList()
        // Band i starts at 16 + 10 × i: type at +0, gain at +1..+4, frequency at +5..+8 and Q at
        // +9. For i = 1 that spans bytes 26 to 35.
        for (i in 0 until result.bandCount) {
            var param = EQIDParam()
            param.bandType = bytes[16 + 10 * i].toInt() and 0xFF

            var gainValue = byteArrayOf(
                bytes[17 + 10 * i],
                bytes[18 + 10 * i],
                bytes[19 + 10 * i],
                bytes[20 + 10 * i]
            )
            param.gainValue = HexHelper.bytesToFloat(gainValue)
            var frequency = byteArrayOf(
                bytes[21 + 10 * i],
                bytes[22 + 10 * i],
                bytes[23 + 10 * i],
                bytes[24 + 10 * i]
            )
            param.frequency = HexHelper.bytesToFloat(frequency)
            // Q is read unsigned, 0 to 255; with the scaled sub command a raw 7 becomes 0.7.
            var qValue = (bytes[25 + 10 * i].toInt() and 0xFF).toFloat()
            // Q arrives multiplied by 10 for this sub command.
            if (receivedSubCmd == subRetCmdQ10.toInt()) {
                qValue /= 10.0f
            }
            param.qValue = qValue
            result.iirParams.add(param)
        }
        logger.d("decode: result=%s", result)
        return result
    }

    fun setCommands(eqSettings2: EQSettings2, qMultiple10: Boolean): ByteArray {
        logger.d("setCommands: qMultiple10=%s, eqSettings2=%s", qMultiple10, eqSettings2)
        // Buffer length comes from the number of entries in iirParams: three bands give 46 bytes.
        val realPayload = ByteArray(16 + 10 * eqSettings2.iirParams.size)
        // Selects the sub command that marks Q as scaled by ten when qMultiple10 is set, matching
        // the multiplication below.
        realPayload[0] = if (qMultiple10) subSetCmd10 else subSetCmd
        logger.d("setCommands: subSetCmd=%s",realPayload[0])
        realPayload[1] = eqSettings2.category.toByte()
        var temp = HexHelper.float2bytes(eqSettings2.calibration)
        System.arraycopy(temp, 0, realPayload, 2, 4)
        realPayload[6] = eqSettings2.sampleRate.toByte()
        temp = HexHelper.float2bytes(eqSettings2.leftGain)
        System.arraycopy(temp, 0, realPayload, 7, 4)
        temp = HexHelper.float2bytes(eqSettings2.rightGain)
        System.arraycopy(temp, 0, realPayload, 11, 4)
        realPayload[15] = eqSettings2.bandCount.toByte()
        for (i in eqSettings2.iirParams.indices) {
            // Each band takes 10 bytes: type, gain, frequency, Q
            realPayload[16 + 10 * i] =
                eqSettings2.iirParams.get(i).getBandType().toByte()
            temp = HexHelper.float2bytes(eqSettings2.iirParams.get(i).gainValue)
            System.arraycopy(temp, 0, realPayload, 17 + 10 * i, temp.size)

            temp = HexHelper.float2bytes(eqSettings2.iirParams.get(i).getFrequency())
            System.arraycopy(temp, 0, realPayload, 21 + 10 * i, temp.size)
            var q = eqSettings2.iirParams.get(i).getQValue()
            if (qMultiple10) {
                q *= 10.0f
            }
            // toInt truncates before the byte cast. A Q of 0.75 scaled to 7.5 is sent as 7, which
            // decode turns back into 0.7; unscaled it becomes 0. Values above 255 keep only their
            // low eight bits.
            val qByte = q.toInt().toByte()
            logger.d("setCommands qVal: $qByte")
            realPayload[25 + 10 * i] = qByte
        }
        val bytes =
            combineLen2(byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID.toByte()), realPayload)
        logger.d("setCommands: bytes=%s", bytes.toHexString())
        return bytes
    }
}
