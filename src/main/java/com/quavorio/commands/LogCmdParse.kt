/*
 * Builds a one-line log string for a raw command frame. It reads the command id from the second
 * byte and picks a readable label for it, then appends the whole frame as uppercase hex from
 * bytesToHex. A few ids get extra treatment: safe listening and DFU split the hex into fixed byte
 * groups, serial number checks the fourth byte, and smart thing find switches again on the fifth
 * byte. The only shared state is the read-only hex digit table, and every call depends only on the
 * array it is given.
 */
package com.quavorio.commands

import com.quavorio.utils.HexHelper

/**
 * Command logging
 */
object LogCmdParse {

    /**
     * Nibble-to-character table: index 0..15 gives the uppercase hex digit, read by bytesToHex and
     * never modified.
     */
    private val hexArray = "0123456789ABCDEF".toCharArray()

    /**
     * Command ids are compared with data[1] after masking to 0..255, so they are written as
     * unsigned values even where they exceed 0x7F.
     */
    private const val ID_00_DEV_ACK = 0x00
    private const val ID_02_DEV_BYE = 0x02
    private const val ID_04_DEV_FIN_ACK = 0x04
    private const val ID_06_DEVICE_INFO_LIST = 0x06
    private const val ID_13_ANALYTIC = 0x13
    private const val ID_14_ANALYTICS_INFO_DATA = 0x14
    private const val ID_11_DEV_INFO = 0x11
    private const val ID_12_DEV_INFO = 0x12
    private const val ID_25_BATTERY_INFO = 0x25
    private const val ID_26_CASE_VERSION = 0x26
    private const val ID_22_DEVICE_STATUS = 0x22
    private const val ID_23_FIND_MY_BUDS = 0x23
    private const val ID_24_FIND_MY_BUDS = 0x24
    private const val ID_43_EQ = 0x43
    private const val ID_50_SMART_THING_FIND = 0x50
    private const val ID_51_SAFE_LISTENING = 0x51
    private const val ID_73_GESTURE_CONTROL = 0x73
    private const val ID_77_GESTRUE_CONTROL_IN_BATCH = 0x77
    private const val ID_79_TOUCH_PANEL_CONTROL = 0x79
    private const val ID_90_SILENT_NOW = 0x90
    private const val ID_91_ANC_SETTINGS = 0x91
    private const val ID_94_SERIAL_NUMBER = 0x94
    private const val ID_99_ENVIRONMENT_NOISE_CHECK = 0x99
    private const val ID_9A_EAR_CANAL_TESTING = 0x9A
    private const val ID_9B_DEVICE_MULTI_STATUS = 0x9B
    private const val ID_9C_EAR_TIPS_TYPE = 0x9C
    private const val ID_9D_3D_SPATIAL = 0x9D
    private const val ID_96_STANDBY_MODE = 0x96
    private const val ID_98_VOICE_AWARE_MODE = 0x98
    private const val ID_46_PERSONIFY1_ENABLE_AND_DJ_PRESET_IDX_HEADER = 0x46
    private const val ID_48_PERSONIFI1_MODE_AND_HEARING_TEST_STATUS = 0x48
    private const val ID_49_PERSONIFI1_MODE_AND_HEARING_TEST_MODE = 0x49
    private const val ID_A1_PERSONIFI2_STATUS = 0xA1
    private const val ID_9E_LOW_EQ_COMPENSATION = 0x9E
    private const val ID_9F_SMART_TALK = 0x9F
    private const val ID_A0_PSAP = 0xA0
    private const val ID_A2_EQ2_CMD = 0xA2
    private const val ID_A3_CHARGING_CASE_DISPLAY_INFO = 0xA3
    private const val ID_A4_CHARGING_CASE_FEATURE = 0xA4
    private const val ID_A8_LR_SOUND_BALANCE = 0xA8
    private const val ID_A6_SEGMENT_EQ = 0xA6
    private const val ID_A7_SYNC_DEVICE_TIME = 0xA7

    private const val ID_HOT_WORD_MODE = 0x92

    private const val ID_76_ANC_TUNING = 0x76
    private const val ID_F0_DFU = 0xF0
    private const val ID_AA_SPATIAL_SOUND_EXTEND = 0xAA
    private const val ID_83_SMART_SWITCH = 0x83

    private const val ID_93_MULTI_LANG_VOICE_PROMPT = 0x93

    private const val ID_78_FUNCTION_CONTROL = 0x78
    private const val ID_EF_GROUP_CMD = 0xEF

    /**
     * The frame must hold at least two bytes, because data[1] is read before any branch; several
     * branches read further fixed indices and need longer frames.
     */
    fun getString(data: ByteArray): String {
        // Masking with 0xFF turns a signed byte such as -17 into 239 (0xEF), so ids at or above
        // 0x80 can match their constants.
        return when (data[1].toInt() and 0xFF) {
            ID_EF_GROUP_CMD -> {
                "groupComnmand - ${bytesToHex(data)}"
            }


            ID_78_FUNCTION_CONTROL -> {
                "functionControl - ${bytesToHex(data)}"
            }

            ID_76_ANC_TUNING -> {
                "ancTuning - ${bytesToHex(data)}"
            }

            ID_77_GESTRUE_CONTROL_IN_BATCH -> {
                "gestureControlInBatch - ${bytesToHex(data)}"
            }

            ID_79_TOUCH_PANEL_CONTROL -> {
                "touchPanelControl - ${bytesToHex(data)}"
            }

            ID_AA_SPATIAL_SOUND_EXTEND -> {
                "spatialSoundExtend - ${bytesToHex(data)}"
            }

            ID_90_SILENT_NOW -> {
                "silentNow - ${bytesToHex(data)}"
            }

            ID_91_ANC_SETTINGS -> {
                "ancSettings - ${bytesToHex(data)}"
            }

            ID_HOT_WORD_MODE -> {
                "hotword - ${bytesToHex(data)}"
            }

            ID_93_MULTI_LANG_VOICE_PROMPT -> {
                "voicePrompt - ${bytesToHex(data)}"
            }

            ID_96_STANDBY_MODE -> {
                "standbyMode - ${bytesToHex(data)}"
            }

            ID_98_VOICE_AWARE_MODE -> {
                "voiceAware - ${bytesToHex(data)}"
            }

            ID_99_ENVIRONMENT_NOISE_CHECK -> {
                "environmentNoiseCheck - ${bytesToHex(data)}"
            }

            ID_9A_EAR_CANAL_TESTING -> {
                "earCanalTest - ${bytesToHex(data)}"
            }

            ID_9B_DEVICE_MULTI_STATUS -> {
                "deviceMultiStatus(callStatus) - ${bytesToHex(data)}"
            }

            ID_9C_EAR_TIPS_TYPE -> {
                "earTipsType - ${bytesToHex(data)}"
            }

            ID_9D_3D_SPATIAL -> {
                "3dSpatial - ${bytesToHex(data)}"
            }

            ID_46_PERSONIFY1_ENABLE_AND_DJ_PRESET_IDX_HEADER -> {
                "personifi1EnableAndrDJPreset - ${bytesToHex(data)}"
            }

            ID_49_PERSONIFI1_MODE_AND_HEARING_TEST_MODE -> {
                "personifi1HearingTestMode - ${bytesToHex(data)}"
            }

            ID_48_PERSONIFI1_MODE_AND_HEARING_TEST_STATUS -> {
                "personifi1HearingTestStatus - ${bytesToHex(data)}"
            }

            // The hex text is split at character offsets 4, 8 and 10, which groups bytes 0-1, 2-3,
            // 4 and the rest; for example 01 51 02 00 03 04 logs as "0151 0200 03 04". The frame
            // needs at least five bytes (ten hex characters) for these ranges to exist.
            ID_51_SAFE_LISTENING -> {
                "safeListening - ${bytesToHex(data).substring(0, 4)} " +
                        "${bytesToHex(data).subSequence(4, 8)} ${
                            bytesToHex(data).subSequence(8, 10)
                        } ${bytesToHex(data).subSequence(10, bytesToHex(data).length)}"

            }

            ID_73_GESTURE_CONTROL -> {
                "personfiyEnableAndrDJPreset - ${bytesToHex(data)}"
            }

            ID_94_SERIAL_NUMBER -> {
                // The fourth byte is compared unmasked, which is still exact because 0x12 is
                // positive; only that value selects the LR label.
                if(data[3].toInt() == 0x12) {
                    "serialNumberLR- ${bytesToHex(data)}"
                }else{
                    "serialNumber - ${bytesToHex(data)}"
                }
                
            }

            ID_50_SMART_THING_FIND -> {
                // The operation sub-id is the fifth byte, masked like the command id. Any sub-id
                // not listed yields an empty string, with no hex dump.
                when (data[4].toInt() and 0xFF) {
                    0x01 -> {
                        "GetSupportedOprtList - ${bytesToHex(data)}"
                    }

                    0x02 -> {
                        "RetSupportedOprtList - ${bytesToHex(data)}"
                    }

                    0x11 -> {
                        "GetLeftFmmConfig - ${bytesToHex(data)}"

                    }

                    0x12 -> {
                        "RetLeftSetFmmConfig - ${bytesToHex(data)}"

                    }

                    0x13 -> {
                        "RetLeftGetFmmConfig - ${bytesToHex(data)}"

                    }

                    0x14 -> {
                        "RetLeftNotifyFmmConfig - ${bytesToHex(data)}"

                    }

                    0x21 -> {
                        "GetRightFmmConfig - ${bytesToHex(data)}"

                    }

                    0x22 -> {
                        "RetRightSetFmmConfig - ${bytesToHex(data)}"

                    }

                    0x23 -> {
                        "RetRightSetFmmConfig - ${bytesToHex(data)}"

                    }

                    0x24 -> {
                        "RetRightNotifyFmmConfig - ${bytesToHex(data)}"

                    }

                    else -> {
                        ""
                    }
                }

            }

            ID_83_SMART_SWITCH -> {
                "personfiyEnableAndrDJPreset - ${bytesToHex(data)}"
            }

            ID_26_CASE_VERSION -> {
                "caseVersion - ${bytesToHex(data)}"
            }

            // Ids 0x23 and 0x24 log under the same label, so only the hex dump tells them apart;
            // the same holds for 0x13/0x14 and 0x11/0x12.
            ID_24_FIND_MY_BUDS -> {
                "findMyBuds - ${bytesToHex(data)}"
            }

            ID_23_FIND_MY_BUDS -> {
                "findMyBuds - ${bytesToHex(data)}"
            }

            ID_43_EQ -> {
                "eq - ${bytesToHex(data)}"
            }

            ID_22_DEVICE_STATUS -> {
                "deviceStatus - ${bytesToHex(data)}"
            }

            ID_14_ANALYTICS_INFO_DATA -> {
                "Analytics - ${bytesToHex(data)}"
            }

            ID_13_ANALYTIC -> {
                "Analytics - ${bytesToHex(data)}"
            }

            ID_12_DEV_INFO -> {
                "deviceInfo - ${bytesToHex(data)}"
            }

            ID_11_DEV_INFO -> {
                "deviceInfo - ${bytesToHex(data)}"
            }

            ID_06_DEVICE_INFO_LIST -> {
                "deviceInfoList - ${bytesToHex(data)}"
            }

            ID_02_DEV_BYE -> {
                "devBye - ${bytesToHex(data)}"
            }

            // A length above 18 hex characters means ten or more bytes. Only such frames get the
            // grouped form, which shows bytes 0-1, 2-3, 4, 5 and 6-9 followed by a decoded offset.
            ID_F0_DFU -> {
                var dfuCmd = ""
                if (bytesToHex(data).length > 18) {
                    // check data[4]
                    dfuCmd = if (HexHelper.get1bytesInt(data, 4) == 1) {
                        // "%2d" pads to at least two characters, so an offset of 5 prints as "[  5
                        // ]", while larger values print in full.
                        val offset = HexHelper.get4bytesInt(data, 6)
                        "dfuCmd - ${bytesToHex(data).substring(0, 4)} ${
                            bytesToHex(data)
                                .subSequence(4, 8)
                        } ${bytesToHex(data).subSequence(8, 10)} ${
                            bytesToHex(data)
                                .subSequence(10, 12)
                        } ${
                            bytesToHex(data)
                                .subSequence(12, 20)
                        } --> [ ${String.format("%2d", offset)} ]"
                    } else {
                        val offset = HexHelper.get4bytesInt(data, 5)
                        "dfuCmd - ${bytesToHex(data).substring(0, 4)} ${
                            bytesToHex(data)
                                .subSequence(4, 8)
                        } ${bytesToHex(data).subSequence(8, 10)} ${
                            bytesToHex(data)
                                .subSequence(10, 12)
                        } ${
                            bytesToHex(data)
                                .subSequence(12, 20)
                        }... --> [ ${String.format("%2d", offset)} ]"
                    }
                } else {
                    // Frames of nine bytes or fewer skip the grouping and the offset, and log only
                    // the label and the hex dump.
                    dfuCmd = "dfuCmd - ${bytesToHex(data)}"
                }
                dfuCmd
            }

            ID_00_DEV_ACK -> {
                "devAck - ${bytesToHex(data)}"
            }

            ID_04_DEV_FIN_ACK -> {
                "devFinAck - ${bytesToHex(data)}"
            }

            ID_25_BATTERY_INFO -> {
                "batteryInfo - ${bytesToHex(data)}"
            }

            ID_A8_LR_SOUND_BALANCE -> {
                "lrSoundBalance - ${bytesToHex(data)}"
            }

            ID_A6_SEGMENT_EQ -> {
                "SegmentEQCmd - ${bytesToHex(data)}"
            }

            ID_A7_SYNC_DEVICE_TIME -> {
                "syncDeviceTime - ${bytesToHex(data)}"
            }

            ID_9E_LOW_EQ_COMPENSATION -> {
                "lowEQCompensation - ${bytesToHex(data)}"
            }

            ID_9F_SMART_TALK -> {
                "smartTalk(SpeakToChat) - ${bytesToHex(data)}"
            }

            ID_A0_PSAP -> {
                "psap - ${bytesToHex(data)}"
            }

            ID_A1_PERSONIFI2_STATUS -> {
                "personifi2Status - ${bytesToHex(data)}"
            }

            ID_A2_EQ2_CMD -> {
                "EQ2 - ${bytesToHex(data)}"
            }

            ID_A3_CHARGING_CASE_DISPLAY_INFO -> {
                "chargingCaseDisplayInfo - ${bytesToHex(data)}"
            }

            ID_A4_CHARGING_CASE_FEATURE -> {
                "chargingCaseFeature - ${bytesToHex(data)}"
            }




            else -> {
                // Ids with no branch still produce output: the bare hex dump with no label.
                bytesToHex(data)
            }
        }
    }

    /**
     * Each byte becomes two hex characters, high nibble first, so the output is exactly twice the
     * input length, and an empty array gives an empty string. Masking with 0xFF first keeps
     * negative bytes from producing negative table indices; for example byte -1 becomes 255 and
     * then "FF".
     */
    fun bytesToHex(bytes: ByteArray): String {
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            val v = bytes[j].toInt() and 0xFF
            // The unsigned shift leaves 0..15 because v is already limited to 0..255.
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

}
