/*
 * Turns a raw command frame into a one-line log string. The id at byte 1 picks a label, and the
 * frame's full hex text follows it. A few ids also read a sub-opcode or split the hex text into
 * fixed groups. The object holds only constants and pure helpers, including two little-endian
 * integer readers.
 */
package com.quavorio.common.commands

import com.quavorio.common.utils.HexHelper

object LogCmdParse {


    /**
     * Command ids as they appear at byte 1 of a frame. 0xef equals GenGroupCmd.COMMAND_ID and 0x94
     * equals GetSerialNumberCmd.COMMAND_ID.
     */
    private const val ID_00_DEV_ACK = 0x00
    private const val ID_02_DEV_BYE = 0x02
    private const val ID_04_DEV_FIN_ACK = 0x04
    private const val ID_06_DEVICE_INFO_LIST = 0x06
    private const val ID_11_DEV_INFO = 0x11
    private const val ID_12_DEV_INFO = 0x12
    private const val ID_13_ANALYTIC = 0x13
    private const val ID_14_ANALYTICS_INFO_DATA = 0x14
    private const val ID_22_DEVICE_STATUS = 0x22
    private const val ID_23_FIND_MY_BUDS = 0x23
    private const val ID_24_FIND_MY_BUDS = 0x24
    private const val ID_25_BATTERY_INFO = 0x25
    private const val ID_26_CASE_VERSION = 0x26
    private const val ID_43_EQ = 0x43
    private const val ID_46_PERSONIFY1_ENABLE_AND_DJ_PRESET_IDX_HEADER = 0x46
    private const val ID_48_PERSONIFI1_MODE_AND_HEARING_TEST_STATUS = 0x48
    private const val ID_49_PERSONIFI1_MODE_AND_HEARING_TEST_MODE = 0x49
    private const val ID_50_SMART_THING_FIND = 0x50
    private const val ID_51_SAFE_LISTENING = 0x51
    private const val ID_73_GESTURE_CONTROL = 0x73
    private const val ID_76_ANC_TUNING = 0x76
    private const val ID_77_GESTRUE_CONTROL_IN_BATCH = 0x77
    private const val ID_78_FUNCTION_CONTROL = 0x78
    private const val ID_79_TOUCH_PANEL_CONTROL = 0x79
    private const val ID_83_SMART_SWITCH = 0x83
    private const val ID_90_SILENT_NOW = 0x90
    private const val ID_91_ANC_SETTINGS = 0x91
    private const val ID_HOT_WORD_MODE = 0x92
    private const val ID_93_MULTI_LANG_VOICE_PROMPT = 0x93
    private const val ID_94_SERIAL_NUMBER = 0x94
    private const val ID_96_STANDBY_MODE = 0x96
    private const val ID_98_VOICE_AWARE_MODE = 0x98
    private const val ID_99_ENVIRONMENT_NOISE_CHECK = 0x99
    private const val ID_9A_EAR_CANAL_TESTING = 0x9A
    private const val ID_9B_DEVICE_MULTI_STATUS = 0x9B
    private const val ID_9C_EAR_TIPS_TYPE = 0x9C
    private const val ID_9D_3D_SPATIAL = 0x9D
    private const val ID_A1_PERSONIFI2_STATUS = 0xA1
    private const val ID_A2_EQ2_CMD = 0xa2
    private const val ID_9E_LOW_EQ_COMPENSATION = 0x9E
    private const val ID_9F_SMART_TALK = 0x9F
    private const val ID_A0_PSAP = 0xA0
    private const val ID_A3_CHARGING_CASE_DISPLAY_INFO = 0xA3
    private const val ID_A4_CHARGING_CASE_FEATURE = 0xA4
    private const val ID_A6_SEGMENT_EQ = 0xA6
    private const val ID_A7_SYNC_DEVICE_TIME = 0xA7
    private const val ID_A8_LR_SOUND_BALANCE = 0xA8
    private const val ID_AA_SPATIAL_SOUND_EXTEND = 0xAA
    private const val ID_F0_DFU = 0xf0
    private const val ID_EF_GROUP_CMD = 0xef

    /**
     * Reads two bytes at position as a little-endian unsigned value: 0x34 then 0x12 gives 0x1234 =
     * 4660. position + 1 must lie inside data or the access throws.
     */
    fun get2bytesInt(data: ByteArray, position: Int) =
        (data[position + 1].toInt().and(0xFF) shl 8) or data[position].toInt().and(0xFF)

    /**
     * Reads four bytes little-endian into a Long, so the top byte cannot make the result negative.
     * 0x01, 0x00, 0x00, 0x80 gives 0x80000001 = 2147483649, where an Int would have gone below
     * zero.
     */
    fun get4bytesInt(data: ByteArray, position: Int) =
        (data[position + 3].toLong().and(0xFF) shl 24) or (data[position + 2].toLong().and(0xFF) shl 16) or
                (data[position + 1].toLong().and(0xFF) shl 8) or (data[position].toLong().and(0xFF))

    /**
     * generate log string
     */
    fun getString(data: ByteArray): String {
        var result: String
        val dataStr = data.toHexString()
        // The id comes from byte 1, so data must hold at least two bytes. Shorter input throws
        // ArrayIndexOutOfBoundsException before any branch runs. Branches that read later bytes or
        // slice the hex text need longer frames.
        val id = data[1].toInt().and(0xFF)
        when (id) {
            // These ids, like 0x43, 0x46, 0xA1, 0xA2 and any id not listed, are logged as bare hex
            // with no label.
            ID_00_DEV_ACK, ID_02_DEV_BYE, ID_04_DEV_FIN_ACK -> {
                result = dataStr
            }

            // Each labelled branch puts a name and " - " in front of the complete hex text, so the
            // frame itself is never shortened.
            ID_06_DEVICE_INFO_LIST -> { //device info list
                result = "deviceInfoList - $dataStr"
            }
            ID_11_DEV_INFO, ID_12_DEV_INFO -> { //device info
                result = "deviceInfo - $dataStr"
            }
            ID_13_ANALYTIC, ID_14_ANALYTICS_INFO_DATA -> { // analytic
                result = "Analytics - $dataStr"
            }
            ID_22_DEVICE_STATUS -> { //device status
                result = "deviceStatus - $dataStr"
            }
            ID_23_FIND_MY_BUDS, ID_24_FIND_MY_BUDS -> { // Find My Buds
                result = "findMyBuds - $dataStr"
            }
            ID_25_BATTERY_INFO -> { //battery info
                result = "batteryInfo - $dataStr"
            }
            ID_26_CASE_VERSION -> { //case version
                result = "caseVersion - $dataStr"
            }
            ID_43_EQ -> {
                result = dataStr
            }
            ID_46_PERSONIFY1_ENABLE_AND_DJ_PRESET_IDX_HEADER -> { //personfiy1
                result = dataStr
            }
            ID_48_PERSONIFI1_MODE_AND_HEARING_TEST_STATUS -> {
                result = "personifi1HearingTestStatus - $dataStr"
            }
            ID_49_PERSONIFI1_MODE_AND_HEARING_TEST_MODE -> {
                result = "personifi1HearingTestMode - $dataStr"
            }
            ID_50_SMART_THING_FIND -> { //smart thing find
                // Byte 4 holds the sub-operation, so this branch needs at least five bytes. A code
                // that is not listed yields an empty string rather than the hex text.
                val operStatus = data[4].toInt().and(0xFF)
                result = when (operStatus) {
                    0x01 -> "GetSupportedOprtList - $dataStr"
                    0x02 -> "RetSupportedOprtList - $dataStr"
                    0x11 -> "GetLeftFmmConfig - $dataStr"
                    0x12 -> "RetLeftSetFmmConfig - $dataStr"
                    0x13 -> "RetLeftGetFmmConfig - $dataStr"
                    0x14 -> "RetLeftNotifyFmmConfig - $dataStr"
                    0x21 -> "GetRightFmmConfig - $dataStr"
                    0x22 -> "RetRightSetFmmConfig - $dataStr"
                    0x23 -> "RetRightSetFmmConfig - $dataStr"
                    0x24 -> "RetRightNotifyFmmConfig - $dataStr"
                    else -> ""
                }
            }
            ID_51_SAFE_LISTENING -> { // safe listening
                // Cuts the hex text at character offsets 4, 8 and 10. At two characters per byte,
                // that separates bytes 0-1, bytes 2-3, byte 4 and the rest. The text must have at
                // least 10 characters, or substring throws StringIndexOutOfBoundsException.
                result =
                    "safeListening - ${dataStr.substring(0, 4)} ${dataStr.subSequence(4, 8)} ${dataStr.subSequence(8, 10)} ${
                        dataStr.subSequence(
                            10,
                            dataStr.length
                        )
                    }"
            }
            ID_73_GESTURE_CONTROL -> { //gesture control
                result = "personfiyEnableAndrDJPreset - $dataStr"
            }

            ID_76_ANC_TUNING -> { //anc tuning
                result = "ancTuning - $dataStr"
            }
            ID_77_GESTRUE_CONTROL_IN_BATCH -> {
                result = "gestureControlInBatch - $dataStr"
            }
            ID_78_FUNCTION_CONTROL -> {
                result = "functionControl - $dataStr"
            }
            ID_79_TOUCH_PANEL_CONTROL -> {
                result = "touchPanelControl - $dataStr"
            }
            ID_83_SMART_SWITCH -> {
                result = "personfiyEnableAndrDJPreset - $dataStr"
            }
            ID_90_SILENT_NOW -> { //silent now
                result = "silentNow - $dataStr"
            }
            ID_91_ANC_SETTINGS -> { //anc settings
                result = "ancSettings - $dataStr"
            }
            ID_HOT_WORD_MODE -> { // hot word mode
                result = "hotword - $dataStr"
            }
            ID_93_MULTI_LANG_VOICE_PROMPT -> { //multi-language voice prompt
                result = "voicePrompt - $dataStr"
            }
            ID_94_SERIAL_NUMBER -> { //serial numnber
                // Byte 3 equal to 0x12 selects the serialNumberLR label. Any other value,
                // including the 0x02 reply id that GetSerialNumberCmd.parse accepts, gets the
                // plain label. This branch needs four bytes.
                result = if (data[3].toInt() == 0x12) {
                    "serialNumberLR- $dataStr"
                } else {
                    "serialNumber - $dataStr"
                }
            }
            ID_96_STANDBY_MODE -> { //standby mode
                result = "standbyMode - $dataStr"
            }
            ID_98_VOICE_AWARE_MODE -> { //voice aware mode
                result = "voiceAware - $dataStr"
            }
            ID_99_ENVIRONMENT_NOISE_CHECK -> { // environment noise check
                result = "environmentNoiseCheck - $dataStr"
            }
            ID_9A_EAR_CANAL_TESTING -> { //ear canal testing
                result = "earCanalTest - $dataStr"
            }
            ID_9B_DEVICE_MULTI_STATUS -> { //(device multi status) call status
                result = "deviceMultiStatus(callStatus) - $dataStr"
            }
            ID_9C_EAR_TIPS_TYPE -> { //get ear tips type
                result = "earTipsType - $dataStr"
            }
            ID_9D_3D_SPATIAL -> { //3d spatial
                result = "3dSpatial - $dataStr"
            }
            ID_9E_LOW_EQ_COMPENSATION -> { //low eq compensation
                result = "lowEQCompensation - $dataStr"
            }
            ID_9F_SMART_TALK -> { //smart talk
                result = "smartTalk(SpeakToChat) - $dataStr"
            }
            ID_A0_PSAP -> { //psap
                result = "psap - $dataStr"
            }
            ID_A1_PERSONIFI2_STATUS -> {
                result = dataStr
            }
            ID_A2_EQ2_CMD -> {
                result = dataStr
            }
            ID_A3_CHARGING_CASE_DISPLAY_INFO -> { //charging case display info
                result = "chargingCaseDisplayInfo - $dataStr"
            }
            ID_A4_CHARGING_CASE_FEATURE -> { //charging case feature
                result = "chargingCaseFeature - $dataStr"
            }
            ID_A6_SEGMENT_EQ -> { //segment eq
                result = "SegmentEQCmd - $dataStr"
            }
            ID_A7_SYNC_DEVICE_TIME -> { //sync device time
                result = "syncDeviceTime - $dataStr"
            }
            ID_A8_LR_SOUND_BALANCE -> { //lt & rt sound balance
                result = "lrSoundBalance - $dataStr"
            }
            ID_AA_SPATIAL_SOUND_EXTEND -> { //spatial sound extend
                result = "spatialSoundExtend - $dataStr"
            }
            // Packages built by GenGroupCmd.get carry 0xef at byte 1, so each one is logged here
            // on its own line.
            ID_EF_GROUP_CMD -> { //group command
                result = "groupComnmand - $dataStr"
            }
            ID_F0_DFU -> { //dfu
                // Hex text longer than 18 characters, which is at least 20 characters when each
                // byte takes two, is split at offsets 4, 8, 10, 12 and 20. Shorter frames are
                // logged as bare hex.
                result = if (dataStr.length > 18) {
                    // Byte 4 decides where the version is read. Opcode 0x01 reads four bytes from
                    // offset 6 through HexHelper.get4bytesInt, and any other opcode reads from
                    // offset 5.
                    val opt = data[4].toInt().and(0xFF)
                    if (opt == 0x01) {
                        val version = String.format("", HexHelper.get4bytesInt(data, 6))
                        "${dataStr.substring(0, 4)} ${dataStr.subSequence(4, 8)} ${dataStr.subSequence(8, 10)} ${
                            dataStr.subSequence(
                                10,
                                12
                            )
                        } ${
                            dataStr.subSequence(
                                12,
                                20
                            )
                        } --> [ $version ]"
                    } else {
                        // Uses the same grouping as the 0x01 case and adds the version text after
                        // the groups.
                        val version = String.format("", HexHelper.get4bytesInt(data, 5))
                        "${dataStr.substring(0, 4)} ${dataStr.subSequence(4, 8)} ${dataStr.subSequence(8, 10)} ${
                            dataStr.subSequence(
                                10,
                                12
                            )
                        } ${
                            dataStr.subSequence(
                                12,
                                20
                            )
                        }" + "$version ]"
                    }
                } else {
                    dataStr
                }
            }
            else -> {
                // Any id not in the table, such as a frame with 0xAB at byte 1, falls through to
                // bare hex.
                result = dataStr
            }
        }
        return result
    }
}
