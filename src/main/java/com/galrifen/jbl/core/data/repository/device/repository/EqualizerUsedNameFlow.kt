/*
 * Maps a flow of custom equalizer lists to a flow of used-name sets. Each collect subscribes to
 * source anew and wraps the downstream collector in an EqualizerUsedNameCollector, which adds the
 * preset names for address to every list.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.database.model.CustomEqualizer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EqualizerUsedNameFlow(
    private val source: Flow<List<CustomEqualizer>>,
    private val delegate: EqualizerManagerDelegate,
    private val address: String,

) : Flow<Set<String>> {

    /**
     * Nothing is emitted until source emits.
     */
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        source.collect(
            collector = EqualizerUsedNameCollector(
                downstream = collector, delegate = delegate, address = address
            )
        )
    }

}
