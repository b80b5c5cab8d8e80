/*
 * Emits each AppState's connectStatus to the wrapped collector, one emit per incoming value, so
 * repeated equal statuses are passed on rather than filtered out.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager

import kotlinx.coroutines.flow.FlowCollector

class ConnectStatusFlowCollector<T>(private val thisUnsafeFlow: FlowCollector<ConnectStatus>) :
    FlowCollector<DeviceManager.AppState> {
    override suspend fun emit(value: DeviceManager.AppState) {
        return thisUnsafeFlow.emit(value.connectStatus)
    }
}
