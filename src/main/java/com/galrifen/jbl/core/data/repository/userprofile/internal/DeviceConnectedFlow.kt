/*
 * Maps a flow of DeviceConnectState into AppCondition.DeviceConnected events by collecting
 * upstream through DeviceConnectedFlowCollector; the flow is cold, so each collect call subscribes
 * to upstream again.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceConnectedFlow(
    private val thisUnsafeTransform: Flow<UserProfileRepositoryImpl.DeviceConnectState>
) : Flow<UserProfileRepositoryImpl.AppCondition.DeviceConnected> {
    override suspend fun collect(collector: FlowCollector<UserProfileRepositoryImpl.AppCondition.DeviceConnected>) {
        thisUnsafeTransform.collect(DeviceConnectedFlowCollector<UserProfileRepositoryImpl.DeviceConnectState>(collector))
    }
}
