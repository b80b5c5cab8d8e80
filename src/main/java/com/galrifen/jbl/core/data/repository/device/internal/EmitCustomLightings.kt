/*
 * Forwards the custom lightings stored for a pid to the collector as Lighting lists. A null pid
 * emits one empty list.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.data.repository.device.internal.extensions.toLightings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

private suspend fun LightingRepositoryImpl.emitCustomLightings(
    collector: FlowCollector<List<Lighting>>,
    pid: String?
) {
    collector.emitAll(
        pid?.let {
            // Every emission of the DAO flow is converted with toLightings, so the collector sees
            // later changes.
            customLightingDao.selectByPid(pid).map { it.toLightings() }
        } ?: flowOf(emptyList())
    )
}
