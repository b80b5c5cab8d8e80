/*
 * Turns a Boolean flow into a stream of AppLaunched events: each upstream value, true or false,
 * yields one AppLaunched through AppLaunchedFlowCollector.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppLaunchedFlow(
    private val thisUnsafeTransform: Flow<Boolean>
) : Flow<UserProfileRepositoryImpl.AppCondition.AppLaunched> {
    override suspend fun collect(collector: FlowCollector<UserProfileRepositoryImpl.AppCondition.AppLaunched>) {
        thisUnsafeTransform.collect(AppLaunchedFlowCollector<Boolean>(collector))
    }
}
