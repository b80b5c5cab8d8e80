/*
 * Adapts a map collector to receive UserData by forwarding the syncedTime map taken from each
 * upstream value's userProfileConfig.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.FlowCollector

internal class SyncedTimeCollector(
    private val collector: FlowCollector<Map<String, Long>>,
) : FlowCollector<UserData> {
    override suspend fun emit(value: UserData) {
        val newValue = value.userProfileConfig.syncedTime
        // One emission per upstream value, with no deduplication.
        collector.emit(newValue)
    }
}
