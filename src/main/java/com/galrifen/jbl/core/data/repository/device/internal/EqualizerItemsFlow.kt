/*
 * Turns each upstream list of stored equalizers for one device id into the list shown to the user:
 * the device's presets first, in the delegate's order, then the user-made entries. A preset is
 * replaced by a stored item of the same category when one exists. Presets are fetched from the
 * delegate again on every upstream emission, and each collector runs its own upstream collection.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.data.repository.device.internal.extensions.toEqualizer
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.galrifen.jbl.core.model.data.categoryIsCustom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EqualizerItemsFlow(

    private val flow: Flow<List<CustomEqualizer>>,
    private val delegate: EqualizerManagerDelegate,
    private val pid: String

) : Flow<List<EqualizerItem>> {

    override suspend fun collect(collector: FlowCollector<List<EqualizerItem>>) {

        flow.collect { items: List<CustomEqualizer> ->

            val presetEqualizers: List<PresetEqualizer> = this.delegate.getPresetEqualizers(pid)

            // Source category 193 marks user-made equalizers; all others override a preset of the same category.
            val (presetItems: List<CustomEqualizer>, customItems: List<CustomEqualizer>) =
                items.partition { !it.sourceCategory.categoryIsCustom() }


            // If several stored items share a category, findLast picks the last one. A stored
            // override whose category matches no preset is dropped.
            val presetEqualizersMap: List<EqualizerItem> = presetEqualizers.map { preset ->
                presetItems.findLast { it.sourceCategory == preset.category }
                    ?.toEqualizer()
                    ?: preset.toEqualizer()
            }

            // Oldest first, with name breaking ties, so items with equal timestamps still come out
            // in a stable order.
            val customItemsMap: List<EqualizerItem> = customItems
                .sortedWith(

                    compareBy(CustomEqualizer::createdAt)
                        .thenBy(CustomEqualizer::name)

                ).map { it.toEqualizer() }

            val value: List<EqualizerItem> =
                presetEqualizersMap + customItemsMap

            collector.emit(value)
        }
    }
}
