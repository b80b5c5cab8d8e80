@file:JvmName("EqualizerExtensionKt")

package com.galrifen.jbl.feature.equalizer.utils

import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem

fun EqualizerItem.toEqualizerSettings() = EqualizerSettings(
    name = name,
    category = category,
    preference = calibration,
    sampleRate = 48000,
    leftGain = leftGain,
    rightGain = rightGain,
    eqParams = points.mapIndexed { index, eqPoint ->
        EqualizerSettings.EQIDParam(
            type = type[index].toInt(),
            gain = eqPoint.value,
            freq = eqPoint.band,
            q = q[index].toFloat()
        )
    }
)
