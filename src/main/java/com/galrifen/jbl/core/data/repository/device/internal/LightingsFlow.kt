/*
 * Builds a flow of lighting lists from any flow, where each collect collects the wrapped flow anew
 * through a LightingsCollector.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LightingsFlow<T>(private val flow: Flow<T>) : Flow<List<Lighting>> {
    override suspend fun collect(collector: FlowCollector<List<Lighting>>) {
        flow.collect(LightingsCollector(collector))
    }
}
