/*
 * Turns a flow of part versions into a flow of firmware strings by passing on each upstream
 * value's firmware field, in order, nulls included.
 */
package com.galrifen.jbl.feature.support.viewmodel

import com.galrifen.jbl.core.data.repository.device.model.PartVersions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SupportViewModelFirmwareFlow(
    private val upstream: Flow<PartVersions>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(object : FlowCollector<PartVersions> {
            override suspend fun emit(value: PartVersions) {
                // Upstream waits until the downstream collector has handled each value.
                collector.emit(value.firmware)
            }
        })
    }
}
