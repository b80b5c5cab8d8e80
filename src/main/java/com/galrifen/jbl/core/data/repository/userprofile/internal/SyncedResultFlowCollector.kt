/*
 * Emits userProfileConfig.syncedResult for each UserData; an unchanged set is emitted again for
 * every new UserData.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.model.data.UserData

import kotlinx.coroutines.flow.FlowCollector

class SyncedResultFlowCollector<T>(private val thisUnsafeFlow: FlowCollector<Set<String>>) :
    FlowCollector<UserData> {
    override suspend fun emit(value: UserData) {
        return thisUnsafeFlow.emit(value.userProfileConfig.syncedResult)
    }
}
