package com.galrifen.jbl.core.data.repository.userprofile.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * The Boolean payload is discarded; false produces the same event as true.
 */
class AppLaunchedFlowCollector<T>(
    private val thisUnsafeFlow: FlowCollector<UserProfileRepositoryImpl.AppCondition.AppLaunched>
) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Every upstream value maps to the single AppLaunched event.
        return thisUnsafeFlow.emit(UserProfileRepositoryImpl.AppCondition.AppLaunched)
    }
}
