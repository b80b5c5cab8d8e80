/*
 * Streams OTA info for the device whose address matches the support target into the given
 * collector. A launched coroutine watches the device list and sends each result through a channel,
 * which run drains with emitAll. If no listed device matches, first throws.
 */
package com.galrifen.jbl.feature.support.viewmodel

import com.galrifen.jbl.core.network.model.OtaInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class OtaConfigFlowBuilder(
    private val collector: FlowCollector<OtaInfo?>,
    private val viewModel: SupportViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        // Unbuffered channel: each send suspends until emitAll below takes the value, so the
        // producer moves at the collector's pace.
        val channel = Channel<OtaInfo?>()
        scope.launch {
            viewModel.quantumDeviceRepository.selectAll()
                .map { it.first { it.address == viewModel.support.address } }
                .distinctUntilChanged()
                .collect { device ->
                    val pid = device.pid
                    if (pid != null) {
                        // onStart sends null before any fetched info, so collectors drop the
                        // previous device's OTA info while the new lookup runs.
                        viewModel.otaRepository.otaInfo(device.name, pid)
                            .onStart { channel.send(null) }
                            .collect { channel.send(it) }
                    } else {
                        channel.send(null)
                    }
                }
        }
        collector.emitAll(channel)
    }
}
