/*
 * Turns a buffer of bytes read from the serial link into a list of BaseMessage objects, one per
 * frame. Every frame must start with 0xAA, and the next byte is a command that selects the frame
 * layout. decode reads frames from the front and cuts the buffer after each one. When a header,
 * length or type check fails, it returns whatever it had already decoded. Gesture bytes are
 * normalized by the private decode helpers, while EQ and device-info payloads are passed to EQCmd
 * and GenDeviceInfoCmd. The object holds no mutable state between calls.
 */
package com.quavorio.bluetooth.imp.connect

import com.quavorio.common.commands.EQCmd
import com.quavorio.commands.GenDeviceInfoCmd
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.VoiceAwareInfo
import com.quavorio.sdk.utils.MessageID

import timber.log.Timber

object SppCodec {

    private const val TAG = "SppCodec"

    private fun getLogger() = Timber.tag(TAG)

    /**
     * Each command finds its frame length in its own way: 0x73 has a fixed 3-byte body, while
     * 0x77, 0x94 and 0x98 read a one-byte length at index 2. 0xA2 and 0x06 read a two-byte
     * little-endian length from indices 2 and 3. An input shorter than two bytes gives an empty
     * list.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun decode(received: ByteArray): List<BaseMessage> {
        Timber.tag(TAG).d("decode: bytes=%s", received.toHexString())
        if (received.size < 2) {
            return emptyList()
        }

        val messageList = mutableListOf<BaseMessage>()
        // bytes is replaced rather than changed: after each frame, copyOfRange drops the consumed
        // prefix, so index 0 always holds the next frame's header.
        var bytes = received.copyOf()

        while (bytes.size >= 2) {
            // header
            val header = bytes[0].toUByte().toInt()
            // A bad header on any frame stops decoding; messages already decoded from this buffer
            // are kept and the rest is dropped.
            if (header != 0xAA) {
                return messageList
            }

            // Every layout reads a length at index 2, so at least three bytes are needed; for
            // example, a trailing AA 73 is dropped and the earlier messages are returned.
            if (bytes.size < 3) {
                // incomplete packet
                Timber.tag(TAG).d("decode: invalid length")
                break
            }

            // command flag
            when (bytes[1]) {
                // Frame AA 73 03 s g a is six bytes long. For example, AA 73 03 01 06 02 gives
                // status true, gestureId decodeGestureId(6) = 0x01 and actionId 2.
                0x73.toByte() -> {
                    // gesture
                    var length = bytes[2].toUByte().toInt()
                    if (length != 0x03) {
                        // invalid length
                        Timber.tag(TAG).d("decode: invalid length")
                        return messageList
                    }

                    // Since length is fixed at 3, this requires at least six bytes before indices
                    // 3 to 5 are read.
                    if (length > bytes.size - 3) {
                        // invalid length
                        Timber.tag(TAG).d("decode: invalid length")
                        return messageList
                    }

                    val status = decodeBoolean(bytes[3])
                    val gestureId = decodeGestureId(bytes[4])
                    val actionId = decodeActionId(bytes[5])

                    Timber.tag(TAG).d("decode: gesture, status=%s gestureId=%s, actionId=%s", status, gestureId, actionId)
                    listOf(GestureInfo(status, gestureId, actionId)).let { info ->
                        messageList += BaseMessage().also {
                            it.messageId = MessageID.GESTURE_CONTROL
                            it.msgContent = info
                        }
                    }

                    // The 3 body bytes plus the 3 head bytes mean 6 bytes are consumed.
                    length += 3
                    bytes = bytes.copyOfRange(length, bytes.size)
                }

                // The length at index 2 counts only the body after the 3-byte head. A length of 0
                // gives an empty body, and a message whose content is an empty list is still
                // added.
                0x77.toByte() -> {
                    // gesture in batch
                    val length = bytes[2].toUByte().toInt()
                    if (length > bytes.size - 3) {
                        // invalid length
                        Timber.tag(TAG).d("decode: invalid length")
                        return messageList
                    }

                    val content = bytes.copyOfRange(3, 3 + length)
                    val array = decodeGestureData(content)
                    messageList += BaseMessage().also {
                        it.messageId = MessageID.GESTURE_CONTROL_IN_BATCH
                        it.msgContent = array
                    }

                    bytes = bytes.copyOfRange(3 + length, bytes.size)
                }

                // Frame layout is AA 94 len 02 text, where len counts the type byte plus the text.
                // For example, AA 94 04 02 41 42 43 gives a three-character string read from
                // indices 4 to 6 and consumes 7 bytes.
                0x94.toByte() -> {
                    // serial number
                    if (bytes.size < 4) {
                        // invalid length
                        Timber.tag(TAG).d("decode: invalid length")
                        return messageList
                    }

                    var length = bytes[2].toUByte().toInt()
                    val type = bytes[3].toUByte().toInt()
                    if (type != 0x02) {
                        // invalid type
                        Timber.tag(TAG).d("decode: invalid length")
                        return messageList
                    }

                    // A length of at least 1 keeps the range 4 to 3+length from being reversed:
                    // copyOfRange(4, 3) would throw, while length 1 gives an empty string.
                    if (length < 1 || length > bytes.size - 3) {
                        // invalid length
                        Timber.tag(TAG).d("decode: invalid length")
                        return messageList
                    }

                    val content = bytes.copyOfRange(4, 3 + length)
                    val serialNum = content.toString(Charsets.UTF_8)
                    Timber.tag(TAG).d("decode: serialNumber=%s", serialNum)
                    messageList += BaseMessage().also {
                        it.messageId = MessageID.SERIES_NUMBER
                        it.msgContent = serialNum
                    }

                    length += 3
                    bytes = bytes.copyOfRange(length, bytes.size)
                }

                // With length 3, byte 5 gives the flag and byte 4 the level. With any other
                // length, byte 4 serves as both. For example, AA 98 02 00 05 gives (true, 5) and
                // consumes 5 bytes.
                0x98.toByte() -> {
                    // voice aware
                    val length = bytes[2].toUByte().toInt()
                    if (length > bytes.size - 3) {
                        // invalid length
                        Timber.tag(TAG).d("decode: invalid length")
                        return messageList
                    }

                    if (bytes.size < 5) {
                        // invalid length
                        Timber.tag(TAG).d("decode: invalid length")
                        return messageList
                    }

                    // the level is always read from byte 4; with length 3 the status comes from byte 5
                    val voiceAware = when {
                        // The first length check already guarantees at least six bytes here, so
                        // index 5 is in range.
                        length == 0x03 -> {
                            val data = bytes[5].toUByte().toInt()
                            (data != 0) to bytes[4].toUByte().toInt()
                        }
                        else -> {
                            val data = bytes[4].toUByte().toInt()
                            (data != 0) to data
                        }
                    }

                    val info = VoiceAwareInfo(voiceAware.first, voiceAware.second)
                    Timber.tag(TAG).d("decode: voiceAwareInfo=%s", info)
                    messageList += BaseMessage().also {
                        it.messageId = MessageID.REQ_VOICE_AWARE_STATUS
                        it.msgContent = info
                    }

                    bytes = bytes.copyOfRange(3 + length, bytes.size)
                }

                // The body length is little-endian, with index 2 as the low byte and index 3 as
                // the high byte. For example, 10 01 gives 0x0110 = 272. The body after the 4-byte
                // head goes to EQCmd.decode.
                0xa2.toByte() -> {
                    // EQ Settings
                    if (bytes.size < 4) {
                        // invalid length
                        Timber.tag(TAG).d("decode: invalid length")
                        return messageList
                    }

                    val length = bytes[2].toUByte().toInt() or (bytes[3].toUByte().toInt() shl 8)
                    if (length > bytes.size - 4) {
                        // invalid length
                        Timber.tag(TAG).d("decode: invalid length")
                        return messageList
                    }

                    val payload = bytes.copyOfRange(4, 4 + length)
                    val settings = EQCmd.decode(payload)
                    Timber.tag(TAG).d("decode: eq=%s", settings)
                    messageList += BaseMessage().also {
                        it.setMessageId(MessageID.EQ_SETTINGS2)
                        it.setMsgContent(settings)
                    }

                    bytes = bytes.copyOfRange(4 + length, bytes.size)
                }

                0x6.toByte() -> {
                    // Device Info
                    if (bytes.size < 4) {
                        // invalid length
                        Timber.tag(TAG).d("decode: invalid length")
                        return messageList
                    }

                    // This uses the same little-endian field, but 4 is added so the length covers
                    // the whole frame including its head. For example, 05 00 gives 9. That whole
                    // frame, starting at index 0, is passed to GenDeviceInfoCmd.parse.
                    val length = 4 + (bytes[2].toUByte().toInt() or (bytes[3].toUByte().toInt() shl 8))
                    if (length > bytes.size) {
                        // invalid length
                        Timber.tag(TAG).d("decode: invalid length")
                        return messageList
                    }

                    val payload = bytes.copyOfRange(0, length)
                    val info = GenDeviceInfoCmd().parse(payload, true)
                    messageList += BaseMessage().also {
                        it.setMessageId(MessageID.DEVICE_LIST_INFO)
                        it.setMsgContent(info)
                    }

                    bytes = bytes.copyOfRange(length, bytes.size)
                }

                else -> {
                    // The frame length of an unknown command can't be known, so decoding stops and
                    // the messages decoded so far are returned.
                    break
                }
            }
        }

        return messageList
    }

    /**
     * The first byte must be 1 or 2, and both of those decode to true, so every entry has status
     * true. The rest is read as (gesture, action) pairs, and an odd trailing byte is ignored. For
     * example, 01 06 02 07 03 gives (true, 0x01, 2) and (true, 0x03, 3).
     */
    private fun decodeGestureData(bytes: ByteArray): List<GestureInfo> {
        var index = 0

        if (bytes.isEmpty()) {
            return emptyList()
        }

        when (bytes[index++]) {
            0x1.toByte(), 0x2.toByte() -> Unit
            else -> return emptyList()
        }

        val status = decodeBoolean(bytes[0])

        val result = mutableListOf<GestureInfo>()

        while (index + 1 < bytes.size) {
            val gestureId = decodeGestureId(bytes[index++])
            val actionId = decodeActionId(bytes[index++])
            result += GestureInfo(status, gestureId, actionId)
            Timber.tag(TAG).d("decodeGestureData: gestureId=%s, actionId=%s", gestureId, actionId)
        }

        return result
    }

    /**
     * Values 0 to 13 and 160 to 172 pass through unchanged, and everything else becomes 0. For
     * example, 14 gives 0 and 165 gives 165.
     */
    private fun decodeActionId(touchFunType: Byte): Int = when (touchFunType.toUByte().toInt()) {
        0 -> 0
        1 -> 1
        2 -> 2
        3 -> 3
        4 -> 4
        5 -> 5
        6 -> 6
        7 -> 7
        8 -> 8
        9 -> 9
        10 -> 10
        11 -> 11
        12 -> 12
        13 -> 13
        160 -> 160
        161 -> 161
        162 -> 162
        163 -> 163
        164 -> 164
        165 -> 165
        166 -> 166
        167 -> 167
        168 -> 168
        169 -> 169
        170 -> 170
        171 -> 171
        172 -> 172
        else -> 0
    }

    /**
     * Both 1 and 2 map to true, and every other value, 0 included, maps to false.
     */
    private fun decodeBoolean(value: Byte): Boolean {
        return when (value) {
            1.toByte() -> true
            2.toByte() -> true
            else -> false
        }
    }

    /**
     * The byte is read unsigned and mapped through a fixed table. 0 and 1 map onto 0xFD and 0xFE,
     * those two values pass through unchanged, and any value not listed gives 0xFF.
     */
    private fun decodeGestureId(touchType: Byte): Int {
        return when (touchType.toUByte().toInt()) {
            0 -> 0xFD
            1 -> 0xFE
            0x2 -> 0x11
            0x3 -> 0x13
            0x4 -> 0x12
            0x5 -> 0x14
            0x6 -> 0x01
            0x7 -> 0x03
            0x08 -> 0x07
            0x09 -> 0x02
            0x0A -> 0x04
            0x0B -> 0x08
            0x0C -> 0x31
            0x0D -> 0x33
            0x0E -> 0x32
            0x0F -> 0x34
            0x10 -> 0x37
            0x11 -> 0x38
            0x12 -> 0x39
            0x13 -> 0x40
            0xFD -> 0xFD
            0xFE -> 0xFE
            else -> 0xFF
        }
    }

}
