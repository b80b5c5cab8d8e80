/*
 * Turns one received frame into a BaseMessage by checking the header byte and dispatching on the
 * command id in byte 1. Most branches delegate to a command-specific parser and copy its result
 * into msgContent. The serial-number and find-my branches decode inline. Validation failures
 * return null. An unmatched command id or sub-command returns a message whose id stays UNKNOWN.
 * The group-command parser is held in a field, so its state carries over between parseData calls
 * on the same instance.
 */
package com.quavorio.commands

import com.quavorio.common.commands.CmdBase
import com.quavorio.common.commands.EQCmd
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.utils.MessageID
import com.quavorio.sdk.utils.MsgType
import com.quavorio.utils.HexHelper
import timber.log.Timber

class CommonParse {
    companion object {
        private const val TAG = "CommonParse"

        //header
        private const val ID_AA_PRESEVE_SETTINGS = 0xAA
        private const val ID_06_DEVICE_INFO_LIST = 0x06
        private const val ID_50_SMART_THING_FIND = 0x50
        private const val ID_51_SAFE_LISTENING = 0x51
        private const val ID_EF_GROUP_CMD = 0xEF
        private const val ID_80_SMART_SWITCH_CMD = 0x80
        private const val ID_94_SERIAL_NUMBER = 0x94
    }

    /**
     * Kept across calls and reset only after an A2 EQ frame is decoded, so one CommonParse
     * instance must see every group frame in sequence.
     */
    private var genGroupCmd = GenGroupCmd()

    fun parseData(data: ByteArray): BaseMessage? {
        val baseMessage = BaseMessage()
        baseMessage.messageId = MessageID.UNKNOWN
        val hexData = HexHelper.bytesToHex(data)
        logger.d("parseData $hexData")
        // Three bytes cover the header and command id checked below. Branches that read further do
        // their own length checks, or rely on their parser.
        if (data.size < 3) {
            logger.e("parseData error: data size is less than 3")
            return null
        }
        val identifier = data[0].toInt().and(0xff)
        if (identifier != CmdBase.HEADER_COMMAND) {
            logger.e("parseData error: identifier is not AA identifier $identifier")
            return null
        }

        val commandId = data[1].toInt().and(0xff)
        when (commandId) {
            ID_AA_PRESEVE_SETTINGS -> {
                val status = PreserveSettingsCmd().retPreserveSettingsStatus(data)
                logger.d("parseData ID_AA_PRESEVE_SETTINGS $status")
                baseMessage.messageId = MessageID.PRESERVE_SETTINGS_STATUS
                baseMessage.msgContent = status
            }

            ID_06_DEVICE_INFO_LIST -> {
                val parseData =
                    GenDeviceInfoCmd().parse(data, true)
                baseMessage.messageId = MessageID.DEVICE_LIST_INFO

                // Byte 4 is read only for the log line; with fewer than five bytes this index
                // throws.
                val payloadType = data[4];
                baseMessage.msgContent = parseData
                logger.d("parseData ID_06_DEVICE_INFO_LIST $payloadType - $baseMessage")
            }

            ID_50_SMART_THING_FIND -> {
                val byteArraySize =
                    data[3].toInt().shl(8).or(data[2].toInt().and(0xff))
                if (byteArraySize != data.size - 4) {
                    logger.e("parseData ID_50_SMART_THING_FIND 50_FmmConfig error: payloadLen $byteArraySize, size ${data.size}")
                    return null
                }
                val subCommandId = data[4].toInt().and(0xff)
                when (subCommandId) {
                    //0x02 SupportedOprtList
                    0x02 -> {
                        // copyOfRange(5, 9) throws if the frame holds fewer than nine bytes.
                        val supportListInt = HexHelper.toInt32(data.copyOfRange(5, 9), 0)
                        logger.d("parseData ID_50_SMART_THING_FIND 02_SupportedOprtList supportListInt $supportListInt")
                        val ring = supportListInt and 1
                        logger.d("  - parseData ID_50_SMART_THING_FIND 02_SupportedOprtList ring $ring")
                        val led = (supportListInt shr 1) and 1
                        logger.d("  - parseData ID_50_SMART_THING_FIND 02_SupportedOprtList led $led")
                        val vibration = (supportListInt shr 2) and 1
                        logger.d("  - parseData ID_50_SMART_THING_FIND 02_SupportedOprtList vibration $vibration")


                        // Only supported operations are put in the map, so absence means
                        // unsupported. Example: bits 0b101 give fmm_ring and fmm_vibration but no
                        // fmm_led.
                        val map = mutableMapOf<String, Boolean>()
                        if (ring == 1) {
                            map["fmm_ring"] = true
                        }
                        if (led == 1) {
                            map["fmm_led"] = true
                        }
                        if (vibration == 1) {
                            map["fmm_vibration"] = true
                        }
                        baseMessage.messageId = MessageID.HM_FMM_SUPPORTED_OPERATION_LIST
                        baseMessage.msgType = MsgType.GET
                        baseMessage.msgContent = map
                        logger.d("  - parseData ID_50_SMART_THING_FIND 02_SupportedOprtList ring $ring led $led vibration $vibration")
                    }

                    0x13, 0x23 -> {
                        // Sub-commands 0x13 and 0x12 map to the left side, 0x23 and 0x22 to the
                        // right. Both pass the whole raw frame as content and differ only in
                        // msgType.
                        baseMessage.messageId =
                            if (subCommandId == 0x13) MessageID.HM_FMM_CONFIG_LEFT else MessageID.HM_FMM_CONFIG_RIGHT
                        baseMessage.msgType = MsgType.GET
                        baseMessage.msgContent = data
                        logger.d("parseData ID_50_SMART_THING_FIND 50_FmmConfig by GetFmmConfig")
                    }

                    0x12, 0x22 -> {
                        logger.d("parseData ID_50_SMART_THING_FIND 50_FmmConfig ")
                        baseMessage.messageId =
                            if (subCommandId == 0x12) MessageID.HM_FMM_CONFIG_LEFT else MessageID.HM_FMM_CONFIG_RIGHT
                        baseMessage.msgType = MsgType.SET
                        baseMessage.msgContent = data
                        logger.d("parseData ID_50_SMART_THING_FIND 50_FmmConfig by SetFmmConfig")
                    }

                    0x32 -> {
                        // Only the id is set; msgContent is left as BaseMessage's default.
                        baseMessage.messageId = MessageID.HM_REMOVE_FMM_CONFIG
                    }
                }
            }

            ID_EF_GROUP_CMD -> {
                val bytes = genGroupCmd.parse(data)

                logger.d("parseData ID_EF_GROUP_CMD status: ${bytes[0].toInt() and 0xff}, size: ${bytes.size}, bytes[0]:${bytes[0].toInt() and 0xff}")
                // The result is treated as a complete inner frame only when it starts with the
                // header byte and is longer than one byte. Otherwise the message stays UNKNOWN.
                if ((bytes[0].toInt() and 0xff) == CmdBase.HEADER_COMMAND && bytes.size != 1) {
                    logger.d("parseData ID_EF_GROUP_CMD: ${bytes.toHexString()}")
                    if ((bytes[0].toInt() and 0xff) == CmdBase.HEADER_COMMAND && (bytes[1].toInt() and 0xff) == 0xA2) {

                        // Skips the inner frame's identifier, command id and two length bytes. If
                        // decoding yields null, the builder is still cleared and the id stays
                        // UNKNOWN.
                        val eqSetting = EQCmd.decode(bytes.copyOfRange(4, bytes.size))
                        genGroupCmd.clear()
                        if (eqSetting != null) {
                            logger.d("  - parseData ID_EF_GROUP_CMD A2_CMD_EQ_SETTINGS2 $eqSetting")
                            baseMessage.messageId = MessageID.EQ_SETTINGS2
                            baseMessage.msgContent = eqSetting
                        }
                    }
                }

            }

            ID_51_SAFE_LISTENING -> {
                val safeListeningInfo = SafeListeningCmd.parse(data)

                logger.d("parseData ID_51_SAFE_LISTENING $safeListeningInfo")
                baseMessage.messageId = MessageID.SAFE_LISTENING
                baseMessage.msgContent = safeListeningInfo
            }

            ID_80_SMART_SWITCH_CMD -> {
                val parse = SmartSwitchCmd().parse(data)
                // A null from SmartSwitchCmd makes parseData return null instead of an UNKNOWN
                // message.
                parse ?: return null
                baseMessage.messageId = MessageID.SMART_SWITCH_STATUS
                baseMessage.msgContent = parse
                logger.d("  - parseData RET_HEADER_SMART_SWITCH  $parse")
            }

            ID_94_SERIAL_NUMBER -> {
                logger.d("parseData ID_94_SERIAL_NUMBER")
                // This command uses a single length byte counting everything after byte 2. Being
                // signed, a byte of 0x80 or more is negative and never matches.
                val length = data[2].toInt()
                // check length
                if (length != data.size - 3) {
                    logger.e("parseData ID_94_SERIAL_NUMBER error: payload size($length) is not ${data.size - 3}")
                    return null
                }
                if (data.size < 5) {
                    logger.e("parseData ID_94_SERIAL_NUMBER error: data size(${data.size}) is too small")
                    return null
                }
                // check command id
                val idCommand = data[3]
                // Payload layout is sub-command 0x12, left length L, L bytes, right length R, R
                // bytes.
                if (idCommand != 0x12.toByte()) {
                    logger.e("parseData ID_94_SERIAL_NUMBER error: commandID is not 0x12")
                    return null
                }
                val leftDeviceSerialNumberLength = data[4].toInt()
                logger.d("  - parseData ID_94_SERIAL_NUMBER leftDeviceSerialNumberLength: $leftDeviceSerialNumberLength")
                // Requiring 5 + L below size guarantees the right-length byte at index 5 + L
                // exists.
                if (leftDeviceSerialNumberLength < 0 || 5 + leftDeviceSerialNumberLength >= data.size) {
                    logger.e("parseData ID_94_SERIAL_NUMBER error: invalid left serial number length $leftDeviceSerialNumberLength")
                    return null
                }
                val leftDeviceSerialNumber =
                    data.copyOfRange(5, 5 + leftDeviceSerialNumberLength)
                logger.d("  - parseData ID_94_SERIAL_NUMBER leftDeviceSerialNumber: ${HexHelper.bytesToHex(leftDeviceSerialNumber)}")
                val leftSn = leftDeviceSerialNumber.toString(Charsets.US_ASCII)
                logger.d("  - parseData ID_94_SERIAL_NUMBER leftSn: $leftSn")
                val rightDeviceSerialNumberLength = data[5 + leftDeviceSerialNumberLength].toInt()
                logger.d("  - parseData ID_94_SERIAL_NUMBER rightDeviceSerialNumberLength: $rightDeviceSerialNumberLength")
                // Allows bytes after the right serial to be ignored. Example: AA 94 07 12 02 41 42
                // 02 43 44 has L=2 and R=2, 2+6+2=10 equals the size, giving left "AB" and right
                // "CD".
                if (rightDeviceSerialNumberLength < 0 ||
                    leftDeviceSerialNumberLength + 6 + rightDeviceSerialNumberLength > data.size
                ) {
                    logger.e("parseData ID_94_SERIAL_NUMBER error: invalid right serial number length $rightDeviceSerialNumberLength")
                    return null
                }

                val rightDeviceSerialNumber = data.copyOfRange(
                    leftDeviceSerialNumberLength + 6,
                    leftDeviceSerialNumberLength + 6 + rightDeviceSerialNumberLength
                )
                logger.d("  - parseData ID_94_SERIAL_NUMBER rightDeviceSerialNumber: ${HexHelper.bytesToHex(rightDeviceSerialNumber)}")
                val rightSn = rightDeviceSerialNumber.toString(Charsets.US_ASCII)


                val map = mutableMapOf<String, String>()
                map["left_sn"] = leftSn
                map["right_sn"] = rightSn

                baseMessage.messageId = MessageID.HM_SERIAL_NUMBER
                baseMessage.msgType = MsgType.GET
                baseMessage.msgContent = map
                logger.d("  - parseData ID_94_SERIAL_NUMBER rightSn: $rightSn")
            }

        }

        return baseMessage
    }

    private val logger
        get() = Timber.tag(TAG)

}
