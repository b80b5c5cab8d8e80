/*
 * Builds EqualizerItem values from preset and saved custom equalizers, each carrying current
 * points plus sourcePoints as the starting curve.
 */
package com.galrifen.jbl.core.data.repository.device.internal.extensions

import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.data.repository.device.model.EqualizerPoint
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.galrifen.jbl.core.model.data.EqualizerCategory
import kotlinx.collections.immutable.toImmutableList

/**
 * Pairs each fc[i] with gain[i], so gain needs at least as many entries as fc or indexing throws.
 * The same list is built twice, for points and sourcePoints, and id stays empty.
 */
fun PresetEqualizer.toEqualizer(): EqualizerItem = EqualizerItem(
    id = "",
    name = this.name,
    points = payload.fc.mapIndexed { index, fc ->
        EqualizerPoint(fc, payload.gain[index])
    }.toImmutableList(),
    leftGain = payload.leftGain,
    rightGain = payload.rightGain,
    category = category,
    sourceCategory = category,
    type = payload.type,
    q = payload.q,
    sourcePoints = payload.fc.mapIndexed { index, fc ->
        EqualizerPoint(fc, payload.gain[index])
    }.toImmutableList(),
    calibration = payload.calibration
)

/**
 * Category is forced to CODE_CUSTOMIZED while sourceCategory keeps the stored one. Type and q
 * follow band order, and sourcePoints come from initBands.
 */
fun CustomEqualizer.toEqualizer(): EqualizerItem = EqualizerItem(
    id = this.id,
    name = this.name,
    points = this.bands.map { EqualizerPoint(it.frequency, it.gain) },
    leftGain = this.leftGain,
    rightGain = this.rightGain,
    category = EqualizerCategory.CODE_CUSTOMIZED,
    sourceCategory = this.sourceCategory,
    type = this.bands.map { it.type },
    q = this.bands.map { it.q },
    sourcePoints = this.initBands.map { EqualizerPoint(it.frequency, it.gain) }
)
