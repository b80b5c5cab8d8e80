package com.galrifen.jbl.core.data.connect

import kotlinx.coroutines.flow.FlowCollector

/** Converts each emitted config to its current device; a null config is passed on as null. */
class ConnectConfigToDeviceCollector(
    private val collector: FlowCollector<DeviceConnectRepository.CurrentDevice?>,
) : FlowCollector<ConnectConfig?> {
    override suspend fun emit(value: ConnectConfig?) {
        // Null skips conversion; each upstream value yields exactly one downstream emission, in
        // order.
        val device = value?.toCurrentDevice()
        collector.emit(device)
    }
}
