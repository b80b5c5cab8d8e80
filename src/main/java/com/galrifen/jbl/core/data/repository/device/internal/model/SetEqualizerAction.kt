/*
 * A sealed hierarchy separates Check, carrying name, category, left and right gains and bands,
 * from a nested Set group that takes either a custom equalizer or a preset category.
 */
package com.galrifen.jbl.core.data.repository.device.internal.model

import com.galrifen.jbl.core.database.model.CustomEqualizer

/**
 * Actions for checking and setting an equalizer.
 */
internal sealed interface SetEqualizerAction {
    data class Check(
        val name: String,
        val category: Int,
        val leftGain: Float,
        val rightGain: Float,
        val bands: List<CustomEqualizer.Band>
    ) : SetEqualizerAction

    /**
     * Nesting Set lets a when match both set variants as one branch.
     */
    sealed interface Set : SetEqualizerAction {
        data class Custom(val customEqualizer: CustomEqualizer) : Set
        data class Preset(val category: Int) : Set
    }
}
