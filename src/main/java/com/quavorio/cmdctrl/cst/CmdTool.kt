/*
 * Converts equalizer settings between two message shapes. EQSettings holds a category id and a
 * nested EQPayload, while EQSettings2 holds the same fields flat. Gains, sample rate and
 * calibration are copied directly. Each IIR band is copied field by field into a new EQIDParam, so
 * the output never shares band objects with the input. Category ids pass through two when tables,
 * and one direction does not always undo the other. The object keeps no state, and the three
 * converters can be called in any order.
 */
package com.quavorio.cmdctrl.cst

import com.quavorio.sdk.message.EQIDParam
import com.quavorio.sdk.message.EQPayload
import com.quavorio.sdk.message.EQSettings
import com.quavorio.sdk.message.EQSettings2
import timber.log.Timber
import java.util.LinkedList

object CmdTool {
    /**
     * When eqPayload is null, the result keeps gains at 0 and sample rate at 48, and calibration,
     * bandCount and iirParams stay at whatever EQSettings2 sets by default.
     */
    fun convertEQSettingsToEQSettings2(eqSettings: EQSettings): EQSettings2 {

        val settings2 = EQSettings2()
        // For example, 102 becomes 201, and an unlisted id such as 103 becomes 230.
        settings2.category = convertToEQSetting2CategoryId(eqSettings.categoryId)
        settings2.leftGain = 0f
        settings2.rightGain = 0f
        settings2.sampleRate = 48
        eqSettings.eqPayload?.let {
            settings2.leftGain = eqSettings.eqPayload.leftGain
            settings2.rightGain = eqSettings.eqPayload.rightGain
            settings2.sampleRate = eqSettings.eqPayload.sampleRate
            settings2.calibration = eqSettings.eqPayload.calibration
            // bandCount follows the list size, so a payload with five bands yields bandCount 5.
            settings2.bandCount = eqSettings.eqPayload.iirParams.size
            settings2.iirParams = LinkedList()
            for (i in 0 until eqSettings.eqPayload.iirParams.size) {
                val iirParam = EQIDParam()
                iirParam.bandType = eqSettings.eqPayload.iirParams[i].bandType
                iirParam.gainValue = eqSettings.eqPayload.iirParams[i].gainValue
                iirParam.frequency = eqSettings.eqPayload.iirParams[i].frequency
                iirParam.qValue = eqSettings.eqPayload.iirParams[i].qValue
                settings2.iirParams.add(iirParam)
            }
        }
        logger.d("toEQSettings2:$settings2")
        return settings2
    }

    /**
     * An EQPayload is always attached, even when iirParams is null; in that case it has an empty
     * band list and bandCount is left at its default.
     */
    fun convertEQSettings2ToEQSettings(eqSettings2: EQSettings2): EQSettings {
        val eqSettings = EQSettings()
        eqSettings.categoryId = convertToEQSettingCategoryId(eqSettings2.category)

        val eqParam = EQPayload()
        // The list is created before the null check, so the payload never carries a null band
        // list.
        eqParam.iirParams = LinkedList()
        eqSettings2.iirParams?.let {
            eqParam.bandCount = eqSettings2.iirParams.size
            for (i in 0 until eqSettings2.iirParams.size) {
                val iirParam = EQIDParam()
                iirParam.bandType = eqSettings2.iirParams[i].bandType
                iirParam.gainValue = eqSettings2.iirParams[i].gainValue
                iirParam.frequency = eqSettings2.iirParams[i].frequency
                iirParam.qValue = eqSettings2.iirParams[i].qValue
                eqParam.iirParams.add(iirParam)
            }
        }

        // These scalar fields are copied whether or not the source had bands.
        eqParam.leftGain = eqSettings2.leftGain
        eqParam.rightGain = eqSettings2.rightGain
        eqParam.sampleRate = eqSettings2.sampleRate
        eqParam.calibration = eqSettings2.calibration
        eqSettings.eqPayload = eqParam
        logger.d("toEQSettings eqSettings:$eqSettings")
        return eqSettings
    }

    /**
     * As in convertEQSettings2ToEQSettings, a null iirParams leaves the list empty and bandCount
     * unset.
     */
    fun convertEQSettings2ToEQPayload(eqSettings2: EQSettings2): EQPayload {
        // Same copying as convertEQSettings2ToEQSettings, minus the category mapping and the
        // EQSettings wrapper.
        val eqParam = EQPayload()
        eqParam.iirParams = LinkedList()
        eqSettings2.iirParams?.let {
            eqParam.bandCount = eqSettings2.iirParams.size
            for (i in 0 until eqSettings2.iirParams.size) {
                val iirParam = EQIDParam()
                iirParam.bandType = eqSettings2.iirParams[i].bandType
                iirParam.gainValue = eqSettings2.iirParams[i].gainValue
                iirParam.frequency = eqSettings2.iirParams[i].frequency
                iirParam.qValue = eqSettings2.iirParams[i].qValue
                eqParam.iirParams.add(iirParam)
            }
        }

        eqParam.leftGain = eqSettings2.leftGain
        eqParam.rightGain = eqSettings2.rightGain
        eqParam.sampleRate = eqSettings2.sampleRate
        eqParam.calibration = eqSettings2.calibration
        logger.d("toEQSettings: $eqParam")
        return eqParam
    }

    // 从0匹配到0
    // 从1 匹配到1
    // 从2 匹配到 2
    // 从3 匹配到 3
    // 从4 匹配到4
    // 从5 匹配到 5
    // 从6 匹配到 6
    // 从7 匹配到 7
    // 从8，9 匹配到 8
    // 从10, 匹配到 10
    // 从80 匹配到 80
    // 从 81 匹配到 81
    // 从82 匹配到 82
    // 从83 匹配到 83
    // 从  84 匹配到84
    // 从85匹配到 85
    // 从86， 87 和88，匹配到86 87 88
    // -1 匹配到 -1
    // else 匹配到230
    private fun convertToEQSetting2CategoryId(eqSettingsCategory: Int): Int {
        return  when (eqSettingsCategory) {
            101 ->  0
            102 ->  201
            104 ->  202
            -1 ->  -1
            0 ->  0
            1 ->  1
            2 ->  2
            3 ->  3
            4 ->  4
            5 ->  5
            6 ->  6
            7 ->  7
            8, 9 ->  8
            10 ->  10
            80 ->  80
            81 ->  81
            82 ->  82
            83 ->  83
            84 ->  84
            85 ->  85
            // The ids 86, 87 and 88 are returned unchanged.
            86,87,88, ->  eqSettingsCategory
            else ->  230
        }
    }

    /**
     * This is the reverse table. Here 9 maps to itself, although the forward table folds it into
     * 8. Any id not listed, including the forward fallback 230, becomes 103.
     */
    fun convertToEQSettingCategoryId(eqSettings2Category: Int): Int {
        return when (eqSettings2Category) {
            201 ->  102;
            202 ->  104;
            -1 -> -1;
            0 ->  0;
            1 ->  1;
            2 ->  2;
            3 ->  3;
            4 ->  4;
            5 ->  5;
            6 ->  6;
            7 ->  7;
            8 ->  8;
            9 ->  9;
            10 ->  10;
            80 ->  80;
            81 ->  81;
            82 ->  82;
            83 ->  83;
            84 ->  84;
            85 ->  85;
            86,87,88 -> eqSettings2Category;
            else -> 103;
        }
    }

    /**
     * The getter calls Timber.tag on every access, so each log call gets the tag just before it is
     * emitted.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("CmdTool")
}
