package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.api.product.isQuantum360Series
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings.EQIDParam
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.galrifen.jbl.core.database.model.CustomEqualizer.Band
import kotlinx.collections.immutable.toPersistentList
import kotlin.math.floor

private fun toEqualizerSettings(equalizer: PresetEqualizer): EqualizerSettings {
    // Bands follow fc. A missing type entry defaults to 1, but gain and q must be at least as long
    // as fc or indexing throws.
    val params = equalizer.payload.fc.mapIndexed { index, bandFrequency ->
        EQIDParam(
            equalizer.payload.type.getOrNull(index)?.toInt() ?: 1,
            equalizer.payload.gain[index].toFloat(),
            bandFrequency.toFloat(),
            equalizer.payload.q[index].toFloat(),
        )
    }
    return EqualizerSettings(
        presetName = equalizer.name,
        presetEffectId = equalizer.category,
        presetVersion = equalizer.payload.calibration,
        leftGain = equalizer.payload.leftGain,
        rightGain = equalizer.payload.rightGain,
        params = params,
    )
}

private fun toEqualizerSettings(equalizer: CustomEqualizer): EqualizerSettings {
    val params = equalizer.bands.map {
        EQIDParam(
            it.type,
            it.gain,
            it.frequency,
            it.q,
        )
    }
    // Custom presets always carry effect id 0xc1 and version 0.
    return EqualizerSettings(
        presetName = equalizer.name,
        presetEffectId = 0xc1,
        presetVersion = 0f,
        leftGain = equalizer.leftGain,
        rightGain = equalizer.rightGain,
        params = params,
    )
}

// Quantum 360 devices round gains to quarter steps, others truncate to one decimal.
internal fun fixBands(bands: List<Band>, product: Product): List<Band> {
    val isQuantum360Series = isQuantum360Series(product)
    return bands.map {
        // For a gain of 1.37, quarter steps give floor(5.48 + .5) / 4 = 1.25, while truncation
        // gives 13 / 10 = 1.3. Negative gains truncate toward zero.
        val multiplier = if (isQuantum360Series) 4f else 10f
        val scaled = if (isQuantum360Series) {
            floor(it.gain * multiplier + .5f)
        } else {
            (it.gain * multiplier).toInt().toFloat()
        }
        it.copy(
            gain = scaled / multiplier
        )
    }.toPersistentList()
}
