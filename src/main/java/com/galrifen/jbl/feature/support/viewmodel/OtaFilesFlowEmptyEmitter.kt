/*
 * Emits a single empty list into the given collector and then returns, so the receiving flow gets
 * one empty OTA file list.
 */
package com.galrifen.jbl.feature.support.viewmodel

import com.galrifen.jbl.core.database.model.OtaFile
import kotlinx.coroutines.flow.FlowCollector

class OtaFilesFlowEmptyEmitter {
    suspend operator fun invoke(collector: FlowCollector<List<OtaFile>>) {
        collector.emit(emptyList())
    }
}
