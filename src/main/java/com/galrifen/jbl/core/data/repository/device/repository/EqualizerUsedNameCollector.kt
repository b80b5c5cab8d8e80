package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.database.model.CustomEqualizer
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the set of all equalizer names in use for [address]:
 * preset names followed by the names of the received custom equalizers.
 */
class EqualizerUsedNameCollector(
    private val downstream: FlowCollector<Set<String>>,
    private val delegate: EqualizerManagerDelegate,
    private val address: String,

) : FlowCollector<List<CustomEqualizer>> {
    /**
     * Preset names are fetched again on every emission; a custom name equal to a preset name
     * appears only once in the set.
     */
    override suspend fun emit(value: List<CustomEqualizer>) {
        downstream.emit(
            delegate.getPresetEqualizers(address).map { it.name }
            .plus(value.map { it.name })
            .toSet()
        )
    }

}
