/*
 * Sends a collector the OTA file list for a product id. With an id, it relays the repository's
 * flow for that id. With a null id, it sends one empty list.
 */
package com.galrifen.jbl.feature.support.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class SupportViewModelOtaFilesTransform(
    private val model: SupportViewModel,
) {
    suspend fun emitOtaFiles(collector: FlowCollector<List<OtaFileRaw>?>, pid: String?) {
        val source = if (pid != null) {
            model.otaRepository.getOtaFilesByPid(pid)
        } else {
            flowOf(emptyList())
        }
        // Suspends until the chosen source flow completes.
        collector.emitAll(source)
    }
}
