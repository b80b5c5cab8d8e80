/*
 * Builds an EqualizerItem from a device preset payload or a stored custom equalizer. It pairs
 * frequencies with gains as points and keeps types and q values in parallel lists.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.data.repository.device.model.EqualizerPoint
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.quavorio.control.message.EqualizerCategory
import okhttp3.internal.toImmutableList

fun PresetEqualizer.toEqualizer(): EqualizerItem {
    // Points follow the order of fc, and gain is read at the same index, so gain needs at least as
    // many entries as fc.
    val points = payload.fc
        .mapIndexed { index, fc ->
            EqualizerPoint(
                freq = fc.toFloat(),
                gain = payload.gain[index].toFloat(),
            )
        }
    // Presets get an empty id and initPoints equal to points, and category fills both category and
    // sourceCategory.
    return EqualizerItem(
        id = "",
        name = name,
        points = points.toImmutableList(),
        leftGain = payload.leftGain,
        rightGain = payload.rightGain,
        category = category,
        sourceCategory = category,
        types = payload.type,
        qs = payload.q,
        algorithmType = payload.algorithmType,
        initPoints = points.toImmutableList(),
    )
}

fun CustomEqualizer.toEqualizer(): EqualizerItem {
    val points = bands.map { band ->
        EqualizerPoint(
            freq = band.frequency,
            gain = band.gain,
        )
    }

    // Custom items always report CUSTOMIZED_EQ while sourceCategory keeps the stored one.
    // initPoints come from initBands, so they can differ from the edited bands.
    return EqualizerItem(
        id = id,
        name = name,
        points = points,
        leftGain = leftGain,
        rightGain = rightGain,
        category = EqualizerCategory.CUSTOMIZED_EQ,
        sourceCategory = sourceCategory,
        types = bands.map(CustomEqualizer.Band::type),
        qs = bands.map(CustomEqualizer.Band::q),
        initPoints = initBands.map { band ->
            EqualizerPoint(
                freq = band.frequency,
                gain = band.gain,
            )
        },
    )
}
