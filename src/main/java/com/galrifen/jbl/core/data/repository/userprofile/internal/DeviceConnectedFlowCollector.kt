/*
 * Builds one DeviceConnected per incoming DeviceConnectState, copying its address and name, and
 * emits it downstream; a suspension or exception in the downstream emit reaches the upstream
 * emitter.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import kotlinx.coroutines.flow.FlowCollector

class DeviceConnectedFlowCollector<T>(private val thisUnsafeFlow: FlowCollector<UserProfileRepositoryImpl.AppCondition.DeviceConnected>) :
    FlowCollector<UserProfileRepositoryImpl.DeviceConnectState> {
    override suspend fun emit(value: UserProfileRepositoryImpl.DeviceConnectState) {
        return thisUnsafeFlow.emit(
            UserProfileRepositoryImpl.AppCondition.DeviceConnected(
                value.address,
                value.name
            )
        )
    }
}
