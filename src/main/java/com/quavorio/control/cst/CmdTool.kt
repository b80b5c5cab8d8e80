/*
 * Converts equalizer settings between the EQSettings and EQSettings2 shapes, and from EQSettings2
 * to a bare EQPayload. Each conversion builds fresh EQIDParam objects band by band, so the output
 * list holds no elements shared with the input, and the category id goes through one of two
 * private mapping tables. The tables are not inverses: several ids fold into one target, so a
 * round trip can change the category, e.g. 9 goes to 8 and comes back as 8, and 101 comes back as
 * 0. Debug logging goes through Timber under the CmdTool tag.
 */
package com.quavorio.control.cst

import com.quavorio.sdk.message.EQIDParam
import com.quavorio.sdk.message.EQPayload
import com.quavorio.sdk.message.EQSettings
import com.quavorio.sdk.message.EQSettings2
import java.util.LinkedList
import timber.log.Timber

object CmdTool {
    /**
     * Unlisted category ids below this value pass through unchanged; ids at or above it fall back
     * to 230.
     */
    const val MAX_PRESET_EQ_CODE = 150

    fun convertEQSettingsToEQSettings2(eqSettings: EQSettings): EQSettings2 {
        val eqSettings2 = EQSettings2()
        eqSettings2.category = convertToEQSetting2CategoryId(eqSettings.categoryId)
        Timber.tag("CmdTool").d("convertEQSettingsToEQSettings2: %s=%s", eqSettings.categoryId, eqSettings2.category)
        // Defaults used when the source has no payload: zero gains and a sample rate of 48, while
        // calibration, bandCount and iirParams keep whatever EQSettings2 initializes them to.
        eqSettings2.leftGain = 0f
        eqSettings2.rightGain = 0f
        eqSettings2.sampleRate = 48
        if (eqSettings.eqPayload != null) {
            eqSettings2.leftGain = eqSettings.eqPayload.leftGain
            eqSettings2.rightGain = eqSettings.eqPayload.rightGain
            eqSettings2.sampleRate = eqSettings.eqPayload.sampleRate
            eqSettings2.calibration = eqSettings.eqPayload.calibration
            // bandCount is taken from the list size, not from the payload's own bandCount field.
            eqSettings2.bandCount = eqSettings.eqPayload.iirParams.size
            eqSettings2.iirParams = LinkedList()
            for (i in 0 until eqSettings.eqPayload.iirParams.size) {
                val param2 = EQIDParam()
                param2.bandType = eqSettings.eqPayload.iirParams[i].bandType
                param2.gainValue = eqSettings.eqPayload.iirParams[i].gainValue
                param2.frequency = eqSettings.eqPayload.iirParams[i].frequency
                param2.qValue = eqSettings.eqPayload.iirParams[i].qValue
                eqSettings2.iirParams.add(param2)
            }
        }
        logger.d("toEQSettings2:$eqSettings2")
        return eqSettings2
    }

    /**
     * Unlike the forward conversion, this always attaches a payload even without bands; a null
     * iirParams yields an empty list and leaves bandCount at its default.
     */
    fun convertEQSettings2ToEQSettings(eqSettings2: EQSettings2): EQSettings {
        val eqSettings = EQSettings()
        eqSettings.categoryId = convertToEQSettingCategoryId(eqSettings2.category)
        val eqPayload = EQPayload()
        eqPayload.iirParams = LinkedList()
        if (eqSettings2.iirParams != null) {
            eqPayload.bandCount = eqSettings2.iirParams.size
            for (i in 0 until eqSettings2.iirParams.size) {
                val eqPayloadIIRParams = EQIDParam()
                eqPayloadIIRParams.bandType = eqSettings2.iirParams[i].bandType
                eqPayloadIIRParams.gainValue = eqSettings2.iirParams[i].gainValue
                eqPayloadIIRParams.frequency = eqSettings2.iirParams[i].frequency
                eqPayloadIIRParams.qValue = eqSettings2.iirParams[i].qValue
                eqPayload.iirParams.add(eqPayloadIIRParams)
            }
        }
        eqPayload.leftGain = eqSettings2.leftGain
        eqPayload.rightGain = eqSettings2.rightGain
        eqPayload.sampleRate = eqSettings2.sampleRate
        eqPayload.calibration = eqSettings2.calibration
        eqSettings.eqPayload = eqPayload
        logger.d("toEQSettings eqSettings:$eqSettings")
        return eqSettings
    }

    /**
     * Same field copy as convertEQSettings2ToEQSettings, but returns the payload alone with no
     * category.
     */
    fun convertEQSettings2ToEQPayload(eqSettings2: EQSettings2): EQPayload {
        val eqPayload = EQPayload()
        eqPayload.iirParams = LinkedList()
        // As in convertEQSettings2ToEQSettings, a null band list leaves iirParams empty and bandCount
        // unset.
        if (eqSettings2.iirParams != null) {
            eqPayload.bandCount = eqSettings2.iirParams.size
            for (i in 0 until eqSettings2.iirParams.size) {
                val eqPayloadIIRParams = EQIDParam()
                eqPayloadIIRParams.bandType = eqSettings2.iirParams[i].bandType
                eqPayloadIIRParams.gainValue = eqSettings2.iirParams[i].gainValue
                eqPayloadIIRParams.frequency = eqSettings2.iirParams[i].frequency
                eqPayloadIIRParams.qValue = eqSettings2.iirParams[i].qValue
                eqPayload.iirParams.add(eqPayloadIIRParams)
            }
        }
        eqPayload.leftGain = eqSettings2.leftGain
        eqPayload.rightGain = eqSettings2.rightGain
        eqPayload.sampleRate = eqSettings2.sampleRate
        eqPayload.calibration = eqSettings2.calibration
        logger.d("toEQSettings: $eqPayload")
        return eqPayload
    }

    // Maps an EQSettings category id to the EQSettings2 category id
    private fun convertToEQSetting2CategoryId(eqSettingsCategory: Int): Int {
        when (eqSettingsCategory) {
            -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 80, 81, 82, 83, 84, 85 -> return eqSettingsCategory
            9 -> return 8
            101 -> return 0
            102 -> return 201
            103 -> return 230
            104 -> return 202
        }
        // Unlisted ids such as 11, 149 or negative values like -5 pass through; 150 and above,
        // such as 200, become 230.
        if (eqSettingsCategory < MAX_PRESET_EQ_CODE) {
            return eqSettingsCategory
        }
        return 230
    }

    // Maps an EQSettings2 category id back to the EQSettings category id
    private fun convertToEQSettingCategoryId(eqSettings2Category: Int): Int {
        // Only the listed ids survive; every other value, including 230 and unlisted presets like
        // 11, maps to 103.
        when (eqSettings2Category) {
            -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 80, 81, 82, 83, 84, 85 -> return eqSettings2Category
            86, 87, 88 -> return eqSettings2Category
            202 -> return 104
            201 -> return 102
        }
        return 103
    }

    /**
     * A getter rather than a stored tree, so each log call re-applies the tag before logging.
     */
    private val logger: Timber.Tree get() = Timber.tag("CmdTool")
}
