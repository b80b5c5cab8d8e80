/*
 * Adapts a downstream collector of ConnectStatus so that it accepts DeviceManager.AppState,
 * forwarding each state's connectStatus one for one.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that maps each [DeviceManager.AppState]
 * to [ConnectStatus] and forwards to downstream.
 */
class ConnectStatusMapCollector(
    private val downstream: FlowCollector<ConnectStatus>,
) : FlowCollector<DeviceManager.AppState> {

    override suspend fun emit(value: DeviceManager.AppState) {
        // Suspends until the downstream collector has handled the value, so a slow consumer also
        // slows the source.
        downstream.emit(value.connectStatus)
    }
}
