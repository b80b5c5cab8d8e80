/*
 * Ways to apply an equalizer: a preset category, a stored custom equalizer, or a Check with
 * category, left and right gains and bands.
 */
package com.galrifen.jbl.core.data.repository.device.model

import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.quavorio.control.message.EqualizerCategory

sealed interface SetEqualizerAction {
    /**
     * Set is not sealed, so code elsewhere may add further subtypes.
     */
    interface Set : SetEqualizerAction {
        data class Preset(val category: EqualizerCategory) : Set
        data class Custom(val customEqualizer: CustomEqualizer) : Set
    }

    data class Check(
        val category: EqualizerCategory,
        val leftGain: Float,
        val rightGain: Float,
        val bands: List<CustomEqualizer.Band>
    ) : SetEqualizerAction
}
