/*
 * Wraps a config flow as a device flow: each collect subscribes upstream through
 * ConnectConfigToDeviceCollector, mapping every config as it arrives and passing nulls through.
 */
package com.galrifen.jbl.core.data.connect

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectConfigToDeviceFlow(
    private val upstream: Flow<ConnectConfig?>,
) : Flow<DeviceConnectRepository.CurrentDevice?> {
    override suspend fun collect(
        collector: FlowCollector<DeviceConnectRepository.CurrentDevice?>,
    ) = upstream.collect(
        ConnectConfigToDeviceCollector(collector),
    )
}
