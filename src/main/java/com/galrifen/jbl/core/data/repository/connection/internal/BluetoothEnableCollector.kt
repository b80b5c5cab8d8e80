/*
 * Adapts a Boolean flow into scan events, passing each Bluetooth on/off value to the device
 * manager's event channel.
 */
package com.galrifen.jbl.core.data.repository.connection.internal

import com.galrifen.jbl.core.data.repository.connection.internal.model.Event

import kotlinx.coroutines.flow.FlowCollector

internal class BluetoothEnableCollector(
    private val deviceManager: DeviceManagerImpl
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        deviceManager.eventChannel.trySend(Event.ScanEvent.BluetoothEnableChangeEvent(value))
    }
}
