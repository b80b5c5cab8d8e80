/*
 * Adapts a flow collector so that it turns each upstream value into a lighting list with
 * toLightings and emits it downstream, one output per input.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.data.repository.device.internal.extensions.toLightings
import kotlinx.coroutines.flow.FlowCollector

internal class LightingsCollector<T>(private val collector: FlowCollector<List<Lighting>>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val lightings = value.toLightings()
        collector.emit(lightings)
    }
}
