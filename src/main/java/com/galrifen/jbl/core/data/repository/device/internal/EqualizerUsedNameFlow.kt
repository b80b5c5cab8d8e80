/*
 * For each upstream list, emits every equalizer name already taken for the device: the delegate's
 * preset names, fetched again each time, plus all stored names.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.database.model.CustomEqualizer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EqualizerUsedNameFlow(

    private val flow: Flow<List<CustomEqualizer>>,
    private val delegate: EqualizerManagerDelegate,
    private val pid: String

) : Flow<Set<String>> {

    override suspend fun collect(collector: FlowCollector<Set<String>>) {

        flow.collect { items: List<CustomEqualizer> ->

            val value: Set<String> =

                delegate.getPresetEqualizers(pid)
                    .map { it.name }
                    .plus(items.map { it.name })
                    .toSet()

            collector.emit(value = value)
        }
    }
}
