/*
 * Three overloads compare a stored CustomEqualizer band by band against device settings, another
 * CustomEqualizer or a preset. Each returns false when either side is empty or the lengths differ.
 * Otherwise every index must match on both frequency and gain, so the same bands in a different
 * order do not count as equal.
 */
package com.galrifen.jbl.core.data.util

import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.database.model.CustomEqualizer

fun isSameCustomEqualizer(
    from: String,
    customEqualizer: CustomEqualizer,
    equalizerSettings: EqualizerSettings,
) : Boolean {
    // Two empty lists return false here rather than counting as a match, so an empty equalizer
    // never equals anything.
    if (customEqualizer.bands.count() <= 0 || equalizerSettings.iirParams.count() <= 0) {
        return false
    }

    if (customEqualizer.bands.count() != equalizerSettings.iirParams.count())
        return false

    // Bands are compared by position, e.g. bands [(100,2),(1000,0)] against iirParams
    // [(1000,0),(100,2)] fails at index 0.
    for (i in 0..<customEqualizer.bands.count()) {
        if (
            equalizerSettings.iirParams[i].frequency != customEqualizer.bands[i].frequency ||
            equalizerSettings.iirParams[i].gain != customEqualizer.bands[i].gain
        ) {
            return false
        }
    }

    return true
}

fun isSameCustomEqualizer(
    from: String,
    customEqualizer: CustomEqualizer,
    newCustomEqualizer: CustomEqualizer,
) : Boolean {
    if (customEqualizer.bands.count() <= 0 || newCustomEqualizer.bands.count() <= 0) {
        return false
    }

    if (customEqualizer.bands.count() != newCustomEqualizer.bands.count())
        return false

    for (i in 0..<customEqualizer.bands.count()) {
        if (
            newCustomEqualizer.bands[i].frequency != customEqualizer.bands[i].frequency ||
            newCustomEqualizer.bands[i].gain != customEqualizer.bands[i].gain
        ) {
            return false
        }
    }

    return true
}

fun isSamePresetEqualizer(
    from: String,
    customEqualizer: CustomEqualizer,
    presetEqualizer: PresetEqualizer,
) : Boolean {
    // The preset stores frequencies and gains in separate arrays, payload.fc and payload.gain.
    // Only gain's count is checked against the band count.
    if (customEqualizer.bands.count() <= 0 || presetEqualizer.payload.gain.count() <= 0) {
        return false
    }

    if (customEqualizer.bands.count() != presetEqualizer.payload.gain.count())
        return false

    for (i in 0..<customEqualizer.bands.count()) {
        // The frequency at index i comes from fc[i] and the gain from gain[i], paired with
        // bands[i].
        if (
            presetEqualizer.payload.fc[i] != customEqualizer.bands[i].frequency ||
            presetEqualizer.payload.gain[i] != customEqualizer.bands[i].gain
        ) {
            return false
        }
    }

    return true
}
