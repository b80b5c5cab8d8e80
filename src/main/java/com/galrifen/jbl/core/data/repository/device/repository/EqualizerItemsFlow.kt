/*
 * Adapts a flow of stored custom equalizer lists into equalizer items for one address. Each
 * collect starts a fresh upstream collection whose emissions EqualizerItemsCollector maps before
 * passing them on.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.database.model.CustomEqualizer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EqualizerItemsFlow(
    private val upstream: Flow<List<CustomEqualizer>>,
    private val delegate: EqualizerManagerDelegate,
    private val address: String,
) : Flow<List<EqualizerItem>> {
    override suspend fun collect(collector: FlowCollector<List<EqualizerItem>>) {
        upstream.collect(EqualizerItemsCollector(collector, delegate, address))
    }
}
