package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem

/**
 * sampleRate is always 48000. The type and q entries are read at each point's index, so both need
 * at least as many entries as points.
 */
internal fun EqualizerItem.toEqualizerSettings(): EqualizerSettings {
    return EqualizerSettings(
        name = this.name,
        category = this.category,
        calibrationGain = this.calibration,
        sampleRate = 48000,
        leftGain = this.leftGain,
        rightGain = this.rightGain,
        points = points.mapIndexed { index, eqPoint ->
            EqualizerSettings.EQIDParam(
                type = type[index].toInt(),
                value = eqPoint.value,
                freqBand = eqPoint.band,
                qFactor = q[index].toFloat()
            )
        }
    )
}
