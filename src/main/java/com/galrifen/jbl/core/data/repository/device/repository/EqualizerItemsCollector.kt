/*
 * Maps each emitted list of stored custom equalizers into equalizer items for one address. Each
 * preset from the delegate is replaced by the last custom whose source category equals its
 * category. Customs with the CUSTOMIZED_EQ source are appended after the presets, and customs
 * matching no preset are left out.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.quavorio.control.message.EqualizerCategory

import kotlinx.coroutines.flow.FlowCollector

internal class EqualizerItemsCollector<T>(
    private val collector: FlowCollector<List<EqualizerItem>>,
    private val delegate: EqualizerManagerDelegate,
    private val address: String,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val customEqualizers = value as List<CustomEqualizer>
        val presetEqualizers = delegate.getPresetEqualizers(address)
        val (customs, customized) = customEqualizers.partition {
            it.sourceCategory != EqualizerCategory.CUSTOMIZED_EQ
        }
        val result = presetEqualizers.map { equalizer ->
            val custom = customs.findLast { it.sourceCategory == equalizer.category }
            custom?.toEqualizer() ?: equalizer.toEqualizer()
        } + customized.map { it.toEqualizer() }
        collector.emit(result)
    }
}
