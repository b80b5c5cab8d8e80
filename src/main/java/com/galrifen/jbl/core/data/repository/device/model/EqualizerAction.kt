/*
 * A closed set of equalizer edits; four variants carry one EqualizerItem each.
 */
package com.galrifen.jbl.core.data.repository.device.model

sealed interface EqualizerAction {
    data class Set(val item: EqualizerItem) : EqualizerAction
    data class Update(val item: EqualizerItem) : EqualizerAction
    data class Duplicate(val item: EqualizerItem) : EqualizerAction
    data class Extend(val item: EqualizerItem) : EqualizerAction
    /**
     * Delete alone carries two items, an old and a new one.
     */
    data class Delete(
        val oldItem: EqualizerItem,
        val newItem: EqualizerItem
    ) : EqualizerAction
}
