/*
 * Models the outcomes of an equalizer check as a closed set, where each variant carries only the
 * data its handling needs and None carries nothing.
 */
package com.galrifen.jbl.core.data.repository.device.model

import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.database.model.CustomEqualizer

/**
 * Because the interface is sealed, a when over it can be exhaustive without an else branch.
 */
sealed interface EqualizerCheckResult {
    data class DeletePresetCopy(
        val id: String,
        val preset: PresetEqualizer,
    ) : EqualizerCheckResult

    data class SetPreset(
        val preset: PresetEqualizer,
    ) : EqualizerCheckResult

    data class Add(
        val customEqualizer: CustomEqualizer,
    ) : EqualizerCheckResult

    data class Replace(
        val customEqualizer: CustomEqualizer,
    ) : EqualizerCheckResult

    data object None : EqualizerCheckResult
}
