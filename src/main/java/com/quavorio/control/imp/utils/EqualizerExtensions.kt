/*
 * Converts the app's Equalizer model into the SDK's EQSettings2 and maps category codes to their
 * legacy form, where only CUSTOMIZED_EQ's code changes.
 */
package com.quavorio.control.imp.utils

import com.quavorio.control.message.Equalizer
import com.quavorio.control.message.EqualizerCategory
import com.quavorio.sdk.message.EQIDParam
import com.quavorio.sdk.message.EQSettings2
import java.util.LinkedList

/**
 * [Equalizer] extension to [EQSettings2].
 *
 * @param legacy If true, the category is converted with [toLegacyCategoryId].
 */
fun Equalizer.toEQSettings2(legacy: Boolean = false) = EQSettings2().apply {
    leftGain = this@toEQSettings2.leftGain
    rightGain = this@toEQSettings2.rightGain
    // This is fixed at 48, and categoryState at 1, whatever the Equalizer's own sampleRate holds.
    sampleRate = 48
    // category is an Int, so this calls Int.toLegacyCategoryId: 0xc1 becomes 230, and every other
    // code stays as it is.
    category = if (legacy) this@toEQSettings2.category.toLegacyCategoryId() else this@toEQSettings2.category
    calibration = this@toEQSettings2.calibration
    categoryState = 1
    // Bands keep their list order and are not sorted by frequency. An empty list gives bandCount 0
    // and an empty iirParams.
    val all = this@toEQSettings2.bands.map {
        EQIDParam().apply {
            bandType = it.type
            gainValue = it.gain
            frequency = it.frequency
            qValue = it.q
        }
    }
    bandCount = all.size
    iirParams = LinkedList<EQIDParam>(all)
}

/**
 * CUSTOMIZED_EQ maps to the legacy code [EqualizerCategory.LEGACY_CUSTOMIZED_EQ_CODE]; other categories keep their code.
 */
fun EqualizerCategory.toLegacyCategoryId(): Int {
    return when (this) {
        EqualizerCategory.CUSTOMIZED_EQ -> EqualizerCategory.LEGACY_CUSTOMIZED_EQ_CODE
        else -> this.code
    }
}

/**
 * Int counterpart of the enum version, matched against CUSTOMIZED_EQ.code.
 */
fun Int.toLegacyCategoryId(): Int {
    return when (this) {
        EqualizerCategory.CUSTOMIZED_EQ.code -> EqualizerCategory.LEGACY_CUSTOMIZED_EQ_CODE
        else -> this
    }
}
