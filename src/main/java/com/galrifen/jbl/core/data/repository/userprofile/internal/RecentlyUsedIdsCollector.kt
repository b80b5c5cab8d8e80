/*
 * Adapts a string-list collector to receive UserData by forwarding the recentlyUsedIds list of
 * each upstream value.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.FlowCollector

internal class RecentlyUsedIdsCollector(
    private val collector: FlowCollector<List<String>>,
) : FlowCollector<UserData> {
    override suspend fun emit(value: UserData) {
        val newValue = value.userProfileConfig.recentlyUsedIds
        // The list is passed on as it is, with no filtering of repeats.
        collector.emit(newValue)
    }
}
