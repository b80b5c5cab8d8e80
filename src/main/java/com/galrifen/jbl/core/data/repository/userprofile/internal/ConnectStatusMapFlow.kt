/*
 * Exposes a Flow of DeviceManager.AppState as a Flow of ConnectStatus. Each call to collect
 * collects the source again and wraps the caller's collector in ConnectStatusMapCollector, which
 * does the mapping.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps [DeviceManager.AppState] to [ConnectStatus].
 */
class ConnectStatusMapFlow(
    private val source: Flow<DeviceManager.AppState>,
) : Flow<ConnectStatus> {

    override suspend fun collect(
        collector: FlowCollector<ConnectStatus>,
    ) {
        source.collect(ConnectStatusMapCollector(collector))
    }
}
