/*
 * A cold Flow of the showSwitchingTips flag, where each collect call starts its own upstream
 * collection through a new ShowSwitchingTipsCollector.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ShowSwitchingTipsFlow constructor(
    private val upstream: Flow<UserData>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Suspends until upstream completes or throws.
        upstream.collect(ShowSwitchingTipsCollector(collector))
    }
}
