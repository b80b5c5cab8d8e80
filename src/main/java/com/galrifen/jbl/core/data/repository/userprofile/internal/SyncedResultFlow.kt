/*
 * Narrows a UserData flow to the syncedResult string set of its profile config, delegating each
 * value to SyncedResultFlowCollector during collect.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.model.data.UserData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SyncedResultFlow(private val thisUnsafeTransform: Flow<UserData>) :
    Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        thisUnsafeTransform.collect(SyncedResultFlowCollector<UserData>(collector))
    }
}
