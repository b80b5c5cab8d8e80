/*
 * Five data-class variants of a sealed interface, each carrying equalizer items, so a when over
 * them can be checked for exhaustiveness.
 */
package com.galrifen.jbl.core.data.repository.device.internal.model

import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem

/**
 * Actions related to equalizers.
 */
internal sealed interface EqualizerAction {
    data class Set(val item: EqualizerItem) : EqualizerAction

    data class Duplicate(val item: EqualizerItem) : EqualizerAction

    data class Update(val item: EqualizerItem) : EqualizerAction

    /**
     * Delete is the only variant holding two items, kept apart as oldItem and newItem.
     */
    data class Delete(val oldItem: EqualizerItem, val newItem: EqualizerItem) : EqualizerAction

    data class Extend(val item: EqualizerItem) : EqualizerAction
}
