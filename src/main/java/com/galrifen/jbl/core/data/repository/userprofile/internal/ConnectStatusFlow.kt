/*
 * Projects a flow of DeviceManager.AppState onto its connectStatus field. collect wraps the
 * downstream collector in ConnectStatusFlowCollector and collects upstream, so every collection
 * restarts the upstream flow.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectStatusFlow(
    private val thisUnsafeTransform: Flow<DeviceManager.AppState>
) :
    Flow<ConnectStatus> {
    override suspend fun collect(collector: FlowCollector<ConnectStatus>) {
        thisUnsafeTransform.collect(ConnectStatusFlowCollector<DeviceManager.AppState>(collector))
    }
}
