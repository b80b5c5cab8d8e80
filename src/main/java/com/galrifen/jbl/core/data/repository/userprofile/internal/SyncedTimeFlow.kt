/*
 * A cold Flow of syncedTime maps, where each collect call runs a separate upstream collection
 * through a fresh SyncedTimeCollector and emits one map per UserData.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SyncedTimeFlow constructor(
    private val upstream: Flow<UserData>,
) : Flow<Map<String, Long>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Long>>) {
        // Returns only when upstream collection finishes.
        upstream.collect(SyncedTimeCollector(collector))
    }
}
