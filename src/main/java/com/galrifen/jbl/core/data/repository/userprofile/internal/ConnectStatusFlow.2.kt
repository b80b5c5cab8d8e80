package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectStatusFlow(
    private val flow: Flow<DeviceManager.AppState>
) : Flow<ConnectStatus> {

    /**
     * Each collect collects the source again and forwards one connectStatus per AppState, in
     * order, repeats included.
     */
    override suspend fun collect(
        collector: FlowCollector<ConnectStatus>
    ) {
        flow.collect(
            ConnectStatusCollector(
                collector
            )
        )
    }
}
