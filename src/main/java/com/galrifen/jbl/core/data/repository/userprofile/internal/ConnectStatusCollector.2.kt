package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectStatusCollector<T>(
    private val collector: FlowCollector<ConnectStatus>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Each value must be a DeviceManager.AppState; anything else throws ClassCastException
        // here.
        with(value as DeviceManager.AppState) {
            collector.emit(connectStatus)
        }
    }
}
