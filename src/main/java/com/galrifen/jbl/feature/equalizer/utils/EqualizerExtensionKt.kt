/*
 * Converts an EqualizerItem preset into EqualizerSettings, with the sample rate fixed at 48000 and
 * one IIR filter parameter built for each point.
 */
@file:JvmName("EqualizerExtensionKt")

package com.galrifen.jbl.feature.equalizer.utils

import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem

fun EqualizerItem.toEqualizerSettings() = EqualizerSettings(
    name = name,
    category = category,
    calibration = calibration,
    sampleRate = 48000,
    leftGain = leftGain,
    rightGain = rightGain,
    iirParams = points.mapIndexed { index, eqPoint ->
        EqualizerSettings.EQIDParam(
            type = type[index],
            gain = eqPoint.value,
            frequency = eqPoint.band,
            q = q[index]
        )
    }
)
