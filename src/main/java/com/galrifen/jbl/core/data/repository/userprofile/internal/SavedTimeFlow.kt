/*
 * A cold Flow of savedTime maps, where each collect call runs one upstream collection through a
 * fresh SavedTimeCollector and emits one map per UserData.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SavedTimeFlow constructor(
    private val upstream: Flow<UserData>,
) : Flow<Map<String, Long>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Long>>) {
        // Suspends until the upstream collection ends.
        upstream.collect(SavedTimeCollector(collector))
    }
}
