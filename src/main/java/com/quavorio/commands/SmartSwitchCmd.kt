/*
 * Builds and decodes the frames for smart switch command 0x80, which carries four 16-bit settings
 * named aac, sbc, latency and a second latency. req and set each pass HEADER_COMMAND and
 * COMMAND_ID to combine from CmdBase, together with a payload whose first byte is the payload type
 * (0x01 get, 0x00 set). parse reads a device reply, checks its length byte and the 0x02 type, then
 * fills a SmartSwitchInfo.
 */
package com.quavorio.commands

import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.SmartSwitchInfo
import com.quavorio.common.utils.HexHelper as HexHelper2
import timber.log.Timber

class SmartSwitchCmd : CmdBase() {
    companion object {
        const val COMMAND_ID = 0x80
        const val PAYLOAD_TYPE_SET = 0x00
        const val PAYLOAD_TYPE_GET = 0x01
        const val PAYLOAD_TYPE_RET = 0x02
        private var TAG = "SmartSwitchCmd"
    }

    /**
     * Re-tags on each access, so every log line from this class carries TAG.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * 请求获取智能开关信息
     *
     * 类型：获取请求 (0x01)
     *
     * @return 智能开关信息的请求指令
     */
    fun req(): ByteArray {
        val payload: MutableList<Byte> = mutableListOf()
        payload.add(PAYLOAD_TYPE_GET.toByte())
        val bytes = combine(byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID.toByte()), payload.toByteArray())
        logger.d("req ${bytes.toHexString()}")
        return bytes
    }

    /**
     * 设置 智能开关信息
     *
     * 类型：写入 (0x00)
     *
     * @param aac            aac 值，以两个字节写入。
     * @param sbc            sbc 值，以两个字节写入。
     * @param latency        latency 值，以两个字节写入。
     * @param secLatency     第二个 latency 值，以两个字节写入。
     * @return 设置智能开关信息的指令
     */
    fun set(
        aac: Short,
        sbc: Short,
        latency: Short,
        secLatency: Short
    ): ByteArray {

        logger.d("$aac$sbc latency: $latency" + " secLatency: $secLatency")

        // One type byte plus four two-byte fields: type at 0, aac at 1-2, sbc at 3-4, latency at
        // 5-6, secLatency at 7-8.
        val payload = ByteArray(9)

        payload[0] = PAYLOAD_TYPE_SET.toByte()

        val aacByteArray = HexHelper2.shortToByteArray(aac)
        val sbcByteArray = HexHelper2.shortToByteArray(sbc)
        val latencyByteArray = HexHelper2.shortToByteArray(latency)
        val secLatencyByteArray = HexHelper2.shortToByteArray(secLatency)

        // The copies use each array's own size but fixed offsets, so shortToByteArray must return
        // exactly two bytes, or the fields would overlap or overrun the nine-byte payload.
        System.arraycopy(aacByteArray, 0, payload, 1, aacByteArray.size)
        System.arraycopy(sbcByteArray, 0, payload, 3, sbcByteArray.size)
        System.arraycopy(latencyByteArray, 0, payload, 5, latencyByteArray.size)
        System.arraycopy(secLatencyByteArray, 0, payload, 7, secLatencyByteArray.size)



        val bytes = combine(byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID.toByte()), payload)
        logger.d("set ${bytes.toHexString()}")
        return bytes
    }

    fun parse(data: ByteArray): SmartSwitchInfo? {
        var pos = 2
        // Byte 2 must count the bytes after it. A 12-byte reply (two header bytes, the length, the
        // type and eight data bytes) needs the value 9.
        if (data[pos++].toInt() and 0xFF != data.size - 3) {
            logger.e("parse error: length != data.size - 3")
            return null
        }
        when (data[pos++].toInt()) {
            PAYLOAD_TYPE_RET -> {
                val message: SmartSwitchInfo = SmartSwitchInfo()
                // Each field is little-endian: bytes 0x34, 0x12 give 0x1234, or 4660. Masking with
                // 0xFF keeps negative bytes from sign-extending into the result.
                message.aac = (data[pos++].toInt() and 0xFF) or ((data[pos++].toInt() and 0xFF) shl 8)
                message.sbc = (data[pos++].toInt() and 0xFF) or ((data[pos++].toInt() and 0xFF) shl 8)
                message.latency = (data[pos++].toInt() and 0xFF) or ((data[pos++].toInt() and 0xFF) shl 8)
                message.latency2 = (data[pos++].toInt() and 0xFF) or ((data[pos++].toInt() and 0xFF) shl 8)
                logger.d("parse  $message")
                return message
            }
            else -> {
                logger.e("parse error: payloadType is not 0x02")
                return null
            }
        }
    }
}
