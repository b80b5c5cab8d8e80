/*
 * A cold Flow of recentlyUsedIds lists, where each collect call starts a separate upstream
 * collection wrapped in a new RecentlyUsedIdsCollector.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RecentlyUsedIdsFlow constructor(
    private val upstream: Flow<UserData>,
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        // Returns only when the upstream collection completes or throws.
        upstream.collect(RecentlyUsedIdsCollector(collector))
    }
}
