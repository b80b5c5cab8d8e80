/*
 * A cold Flow of the isProcessedOverride flag, where each collect call runs its own upstream
 * collection through a fresh ProcessedOverrideCollector.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProcessedOverrideFlow constructor(
    private val upstream: Flow<UserData>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Suspends until the upstream collection finishes or fails.
        upstream.collect(ProcessedOverrideCollector(collector))
    }
}
