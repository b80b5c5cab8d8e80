/*
 * Simulates a device connection without real hardware. A BLE connect request launches a scripted
 * sequence on the given scope that calls back every registered listener, while any other config,
 * or a disconnect, reports disconnection right away. Listeners are kept in a set, so registering
 * the same one twice keeps a single entry, and outgoing messages are ignored.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.connect.impl

import com.galrifen.jbl.core.data.repository.connection.internal.connect.ConnectConfig
import com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectListener
import com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectRepository
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.model.FirmwareVersion
import com.galrifen.jbl.core.data.repository.connection.model.Mac
import com.galrifen.jbl.core.data.repository.connection.model.PairingStatus
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FakeConnectRepositoryImpl(
    private val appScope: CoroutineScope
) : DeviceConnectRepository {

    private val listeners = mutableSetOf<DeviceConnectListener>()

    override fun registerDeviceConnectListener(listener: DeviceConnectListener) {
        listeners += listener
    }

    override fun unregisterDeviceConnectListener(listener: DeviceConnectListener) {
        listeners -= listener
    }

    override fun connect(config: ConnectConfig) {
        when (config) {
            is ConnectConfig.Ble -> {
                // fake
                appScope.launch {
                    // After a 3-second pause, each listener gets onConnected, then a firmware
                    // version, a MAC and an unpaired status, all tagged with the config's name.
                    delay(3.seconds)

                    for (listener in listeners) {
                        listener.onConnected()
                        listener.onResponse(config.name, FirmwareVersion("25.01.10"))
                        listener.onResponse(config.name, Mac("00:00:00:00:00:00"))
                        listener.onResponse(config.name, PairingStatus(false))
                    }

                    // Five seconds later, the listeners registered at that moment get a paired
                    // status, so pairing appears to finish about 8 seconds after connect.
                    delay(5.seconds)

                    for (listener in listeners) {
                        listener.onResponse(config.name, PairingStatus(true))
                    }
                }

                // Returning here skips the disconnect notice below, and connect itself returns
                // before any callback fires.
                return
            }

            else -> {}
        }

        // Only non-BLE configs reach this point.
        for (listener in listeners) {
            listener.onDisconnected()
        }
    }

    override fun disconnect() {
        for (listener in listeners) {
            listener.onDisconnected()
        }
    }

    override fun sendMessage(message: Message) {
        // noop
    }
}
