/*
 * Turns one received byte frame into a BaseMessage. parseData first checks that the frame has at
 * least three bytes and starts with 0xAA, then branches on the command byte at index 1. Each
 * branch validates its own length fields, decodes the payload directly or through a helper parser,
 * and sets the message id, type and content. A failed check returns null, while a command or
 * payload type with no matching branch returns a message whose id stays UNKNOWN. Frames with
 * command 0xEF go through one GenGroupCmd created at construction and kept across calls.
 */
package com.quavorio.common.commands

import com.quavorio.commands.GenDeviceInfoCmd
import com.quavorio.common.utils.HexHelper
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.utils.MessageID
import com.quavorio.sdk.utils.MsgType

import timber.log.Timber

/**
 * The opt-in is needed for ByteArray.toHexString, which the log lines use.
 */
@OptIn(ExperimentalStdlibApi::class)
class CommonParse {
    /**
     * Holds the single GenGroupCmd set up in init, so whatever state it keeps carries over between
     * parseData calls.
     */
    private var genGroupCmd: GenGroupCmd? = null
    /**
     * Returns null for a short frame, a wrong head byte or a failed length check. Otherwise it
     * returns a message, with id UNKNOWN when no branch sets one.
     */
    fun parseData(bytes: ByteArray): BaseMessage? {
        var baseMessage = BaseMessage()
        baseMessage.setMessageId(MessageID.UNKNOWN)
        getLogger().d("parseData: bytes=%s", bytes.toHexString())
        if (bytes.size < 3) {
            getLogger().e("parseData: error, data size is less than 3")
            return null
        }
        // toUByte comes first so the head byte compares as 170 rather than the signed byte value
        // -86.
        val identifier = bytes[0].toUByte().toInt() //0 aa
        if (identifier != ID_AA_HEAD) {
            getLogger().e(
                "parseData: error, identifier(%s) is not %s",
                identifier,
                ID_AA_HEAD
            )
            return null
        }
        val cmdId = bytes[1].toUByte().toInt() //01 message
        getLogger().d("parseData: commandId=%s", cmdId)
        when (cmdId) {
            // This id and the head byte have the same value, so a frame starting AA AA lands in
            // this branch.
            ID_AA_PRESERVE_SETTINGS -> {
                val result = PreserveSettingsCmd.parse(bytes)
                getLogger().d("parseData: ID_AA_PRESEVE_SETTINGS result=%s", result)
                baseMessage.setMessageId(MessageID.PRESERVE_SETTINGS_STATUS)
                baseMessage.setMsgContent(result)
            }
            ID_EF_GROUP_CMD -> {
                // The result is read as one complete inner frame: 0xAA, 0xA2, a 16-bit
                // little-endian length, then the data. An empty result gives a null status and
                // matches nothing.
                val byteArray = genGroupCmd!!.parse(bytes)
                val status = byteArray.firstOrNull()?.toUByte()?.toInt()
                getLogger().d("parseData: ID_EF_GROUP_CMD status=%s, size=%s", status, byteArray.size)
                if (status == ID_AA_HEAD) {
                    if (byteArray.size >= 4) {
                        getLogger().d("parseData: ID_EF_GROUP_CMD bytes=%s", byteArray.toHexString())
                        val a2 = byteArray[1].toUByte().toInt()
                        if (a2 == 0xA2) {
                            // Little-endian length from indices 2 and 3. For example, 05 00 gives
                            // 5, which passes only if the array holds exactly 4 + 5 = 9 bytes.
                            val length = byteArray[2].toUByte().toInt() + (byteArray[3].toUByte().toInt() shl 8)
                            if (length == byteArray.size - 4) {
                                val data = byteArray.copyOfRange(4, length + 4)
                                val result = EQCmd.decode(data)
                                // clear() runs only after a successful EQ decode. Any other result
                                // leaves GenGroupCmd untouched and the message id UNKNOWN.
                                genGroupCmd!!.clear()
                                getLogger().d("parseData: ID_EF_GROUP_CMD A2_CMD_EQ_SETTINGS2 eqSettings2=%s", result)
                                baseMessage.setMessageId(MessageID.EQ_SETTINGS2)
                                baseMessage.setMsgContent(result)
                            } else {
                                getLogger().d("decode: receivedData has invalid length")
                            }
                        }
                    }
                }
            }

            ID_06_DEVICE_INFO_LIST -> {
                val mapDeviceInfo = GenDeviceInfoCmd().parse(bytes, true)
                baseMessage.setMessageId(MessageID.DEVICE_LIST_INFO)
                // Used only in the log line. getOrNull yields null when the frame is shorter than
                // five bytes.
                val payloadType = bytes.getOrNull(4)?.toUByte()?.toInt()
                baseMessage.setMsgContent(mapDeviceInfo)
                getLogger().d("parseData: ID_06_DEVICE_INFO_LIST payloadType=%s, message=%s", payloadType, baseMessage)
            }

            ID_50_SMART_THING_FIND -> {
                // Little-endian 16-bit length from indices 2 and 3; -1 marks a frame too short to
                // hold it.
                val payloadLen = if (bytes.size >= 4) {
                    bytes[2].toUByte().toInt() + (bytes[3].toUByte().toInt() shl 8)
                } else {
                    -1
                }
                // The size > 4 test is needed. A 3-byte frame has payloadLen -1 and size - 4 = -1,
                // so the length check alone would pass and bytes[4] would then be read out of
                // range.
                if (bytes.size > 4 && payloadLen == bytes.size - 4) {
                    val payloadType = bytes[4].toUByte().toInt()
                    getLogger().d("parseData: ID_50_SMART_THING_FIND payloadType=%s", payloadType)
                    // Payload types not listed here fall through, leaving the message id UNKNOWN.
                    when (payloadType) {
                        0x32 -> {
                            baseMessage.setMessageId(MessageID.HM_REMOVE_FMM_CONFIG)
                        }

                        0x02 -> {
                            if (bytes.size < 9) {
                                getLogger().e(
                                    "parseData: ID_50_SMART_THING_FIND 02_SupportedOprtList error, size=%s",
                                    bytes.size
                                )
                                return null
                            }
                            // The four bytes from index 5 form a bitmask: bit 0 is ring, bit 1 is
                            // led, bit 2 is vibration.
                            val supportListInt = HexHelper.toInt32(bytes.copyOfRange(5, 9), 0)
                            //ring
                            val ring = supportListInt and 0x01
                            //led
                            val led = (supportListInt shr 1) and 0x01
                            val vibration = (supportListInt shr 2) and 0x01
                            getLogger().d(
                                "parseData: ID_50_SMART_THING_FIND 02_SupportedOprtList supportListInt=%s, ring=%s, led=%s, vibration=%s",
                                supportListInt, ring, led, vibration
                            )
                            // Only set bits add a key. A mask of 5 (0b101) yields fmm_ring and
                            // fmm_vibration, and a zero mask gives an empty map.
                            val resultMap = mutableMapOf<String, Boolean>()
                            if (ring == 1) {
                                resultMap["fmm_ring"] = true
                            }

                            if (led == 1) {
                                resultMap["fmm_led"] = true
                            }

                            if (vibration == 1) {
                                resultMap["fmm_vibration"] = true
                            }
                            baseMessage.setMessageId(MessageID.HM_FMM_SUPPORTED_OPERATION_LIST)
                            baseMessage.setMsgType(MsgType.GET)
                            baseMessage.setMsgContent(resultMap)
                        }

                        // 0x12 and 0x22 are SET, 0x13 and 0x23 are GET, for the left and right
                        // config ids respectively. These branches pass the whole raw frame, head
                        // included, as the content.
                        0x12 -> {
                            getLogger().d("parseData ID_50_SMART_THING_FIND 50_FmmConfig ")
                            baseMessage.setMessageId(MessageID.HM_FMM_CONFIG_LEFT)
                            baseMessage.setMsgType(MsgType.SET)
                            baseMessage.setMsgContent(bytes)
                            getLogger().d("parseData ID_50_SMART_THING_FIND 50_FmmConfig by SetFmmConfig")
                        }

                        0x22 -> {
                            getLogger().d("parseData ID_50_SMART_THING_FIND 50_FmmConfig ")
                            baseMessage.setMessageId(MessageID.HM_FMM_CONFIG_RIGHT)
                            baseMessage.setMsgType(MsgType.SET)
                            baseMessage.setMsgContent(bytes)
                            getLogger().d("parseData ID_50_SMART_THING_FIND 50_FmmConfig by SetFmmConfig")
                        }

                        0x13 -> {
                            baseMessage.setMessageId(MessageID.HM_FMM_CONFIG_LEFT)
                            baseMessage.setMsgType(MsgType.GET)
                            baseMessage.setMsgContent(bytes)
                            getLogger().d("parseData ID_50_SMART_THING_FIND 50_FmmConfig by GetFmmConfig")
                        }

                        0x23 -> {
                            baseMessage.setMessageId(MessageID.HM_FMM_CONFIG_RIGHT)
                            baseMessage.setMsgType(MsgType.GET)
                            baseMessage.setMsgContent(bytes)
                            getLogger().d("parseData ID_50_SMART_THING_FIND 50_FmmConfig by GetFmmConfig")
                        }
                    }
                } else {
                    getLogger().e(
                        "parseData: ID_50_SMART_THING_FIND 50_FmmConfig error, payloadLen=%s, size=%s",
                        payloadLen,
                        bytes.size
                    )
                    return null
                }
            }

            ID_80_SMART_SWITCH_CMD -> {
                val result = SmartSwitchCmd.parse(bytes)
                // A null parse result makes parseData return null rather than an UNKNOWN message.
                if (result == null) return null
                baseMessage.setMessageId(MessageID.SMART_SWITCH_STATUS)
                baseMessage.setMsgContent(result)
                getLogger().d("parseData: RET_HEADER_SMART_SWITCH result=%s", result)
            }

            ID_94_SERIAL_NUMBER -> {
                getLogger().d("parseData ID_94_SERIAL_NUMBER")
                // bytes[2] exists because size >= 3 was checked earlier. This one-byte length must
                // cover everything after index 2.
                val payloadLen = bytes[2].toUByte().toInt()
                if (payloadLen != bytes.size - 3) {
                    getLogger().e(
                        "parseData: ID_94_SERIAL_NUMBER error, payload size(%s) is not %s",
                        payloadLen,
                        bytes.size - 3
                    )
                    return null
                }

                // Index 3 (the type) and index 4 (the left length) must exist before they are
                // read.
                if (bytes.size < 5) {
                    getLogger().e(
                        "parseData: ID_94_SERIAL_NUMBER error, size(%s) is too small",
                        bytes.size
                    )
                    return null
                }

                val payloadType = bytes[3].toUByte().toInt()
                if (payloadType != 0x12) {
                    getLogger().e(
                        "parseData: ID_94_SERIAL_NUMBER error, payloadType(%s) is not 0x12",
                        payloadType
                    )
                    return null
                }

                //left device serial number length, 1 byte
                val leftDeviceSerialNumberLength = bytes[4].toUByte().toInt()
                getLogger().d(
                    "parseData: ID_94_SERIAL_NUMBER leftDeviceSerialNumberLength=%s",
                    leftDeviceSerialNumberLength
                )
                // Requires 5 + left length < size, so the right length byte at index 5 + left
                // length is present.
                if (5 + leftDeviceSerialNumberLength >= bytes.size) {
                    getLogger().e(
                        "parseData: ID_94_SERIAL_NUMBER error, leftDeviceSerialNumberLength(%s) exceeds size(%s)",
                        leftDeviceSerialNumberLength,
                        bytes.size
                    )
                    return null
                }
                //left device serial number

                val leftDeviceSerialNumber =
                    bytes.copyOfRange(5, 5 + leftDeviceSerialNumberLength)
                getLogger().d(
                    "parseData: ID_94_SERIAL_NUMBER leftDeviceSerialNumber=%s",
                    leftDeviceSerialNumber
                )
                // Each serial number is decoded as US-ASCII.
                val leftSn = String(leftDeviceSerialNumber, Charsets.US_ASCII)
                getLogger().d("parseData: ID_94_SERIAL_NUMBER leftSn=%s", leftSn)

                // Worked example: AA 94 08 12 02 'A' 'B' 03 'C' 'D' 'E' is 11 bytes, and 08 = 11 -
                // 3. Left length 2 gives idx 7 and right length 3. Since 7 + 1 + 3 = 11 fits, the
                // result is left "AB" and right "CDE".
                val idx = 5 + leftDeviceSerialNumberLength
                //right device serial number length, 1 byte
                val rightDeviceSerialNumberLength = bytes[idx].toUByte().toInt()
                getLogger().d(
                    "parseData: ID_94_SERIAL_NUMBER rightDeviceSerialNumberLength=%s",
                    rightDeviceSerialNumberLength
                )
                // Bytes after the right serial number are not checked and are ignored.
                if (idx + 1 + rightDeviceSerialNumberLength > bytes.size) {
                    getLogger().e(
                        "parseData: ID_94_SERIAL_NUMBER error, rightDeviceSerialNumberLength(%s) exceeds size(%s)",
                        rightDeviceSerialNumberLength,
                        bytes.size
                    )
                    return null
                }

                val rightDeviceSerialNumber = bytes.copyOfRange(
                    idx + 1,
                    idx + 1 + rightDeviceSerialNumberLength
                )
                getLogger().d(
                    "parseData: ID_94_SERIAL_NUMBER rightDeviceSerialNumber=%s",
                    rightDeviceSerialNumber.toHexString()
                )
                val rightSn = String(rightDeviceSerialNumber, Charsets.US_ASCII)
                getLogger().d("parseData: ID_94_SERIAL_NUMBER rightSn=%s", rightSn)

                baseMessage.setMessageId(MessageID.HM_SERIAL_NUMBER)
                baseMessage.setMsgType(MsgType.GET)
                baseMessage.setMsgContent(
                    mapOf<String, String>(
                        "left_sn" to leftSn,
                        "right_sn" to rightSn
                    )
                )
            }

            else -> {}
        }
        // Unmatched command ids also reach this line and return a message with id UNKNOWN.
        return baseMessage
    }

    /**
     * Timber.tag applies the tag to the next log call only, so every log line goes through this
     * helper to carry the CommonParse tag.
     */
    private fun getLogger() = Timber.tag(TAG)

    companion object {
        private const val TAG = "CommonParse"
        private const val ID_AA_HEAD = 0xAA
        private const val ID_06_DEVICE_INFO_LIST = 0x06
        private const val ID_50_SMART_THING_FIND = 0x50
        private const val ID_AA_PRESERVE_SETTINGS = 0xAA
        private const val ID_80_SMART_SWITCH_CMD = 0x80
        private const val ID_94_SERIAL_NUMBER = 0x94

        private const val ID_EF_GROUP_CMD = 0xEF

    }

    /**
     * Runs after the property initializer has set genGroupCmd to null, so each CommonParse
     * instance gets its own GenGroupCmd.
     */
    init {
        if (genGroupCmd == null) {
            genGroupCmd = GenGroupCmd()
        }
    }
}
