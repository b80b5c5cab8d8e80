/*
 * Turns stored preset and custom equalizer records into the common EqualizerSettings model. It
 * also rounds custom band gains to the step that the given product uses.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.connection.isQuantum360Serial
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.data.repository.product.model.Product
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.quavorio.control.message.EqualizerCategory
import kotlin.math.floor
import kotlinx.collections.immutable.toPersistentList

/**
 * Builds one EQIDParam per entry of payload.fc, taking gain and q at the same index. The gain and
 * q arrays must be at least as long as fc, or indexing throws, while a missing type entry falls
 * back to 1.
 */
private fun PresetEqualizer.toEqualizerSettings(): EqualizerSettings = EqualizerSettings(
    category,
    payload.calibration,
    leftGain = payload.leftGain,
    rightGain = payload.rightGain,
    params = payload.fc.mapIndexed { i, fc ->
        EqualizerSettings.EQIDParam(
            payload.type.getOrNull(i)?.toInt() ?: 1,
            payload.gain[i],
            fc,
            payload.q[i],
        )
    },
)

/**
 * A custom equalizer always maps to CUSTOMIZED_EQ with calibration 0f, and each stored band
 * becomes one param, in its original order.
 */
private fun CustomEqualizer.toEqualizerSettings(): EqualizerSettings = EqualizerSettings(
    EqualizerCategory.CUSTOMIZED_EQ,
    0f,
    leftGain = leftGain,
    rightGain = rightGain,
    params = bands.map { band -> EqualizerSettings.EQIDParam(band.type, band.gain, band.frequency, band.q) },
)

// Rounds gains to the nearest quarter on Quantum 360 products, otherwise truncates them to one decimal.
internal fun List<CustomEqualizer.Band>.fixBands(product: Product): List<CustomEqualizer.Band> {
    // Example: gain 2.6 gives floor(10.4 + 0.5) / 4 = 2.5, and -1.1 gives floor(-3.9) / 4 = -1.0.
    return if (product.isQuantum360Serial()) {
        map { band ->
            band.copy(
                gain = floor(band.gain * 4f + 0.5f) / 4f,
            )
        }.toPersistentList()
    } else {
        // toInt truncates toward zero, so 1.27 becomes 12 / 10 = 1.2 and -1.27 becomes -1.2, not
        // -1.3.
        map { band ->
            band.copy(
                gain = (band.gain * 10).toInt().toFloat() / 10f,
            )
        }.toPersistentList()
    }
}
