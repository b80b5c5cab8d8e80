/*
 * Contract for a device connection. Callers connect with a ConnectConfig, send messages,
 * disconnect, and add or remove listeners for connection events and responses.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.connect

import com.galrifen.jbl.core.data.repository.connection.message.Message

interface DeviceConnectRepository {

    fun connect(config: ConnectConfig)

    fun disconnect()

    fun sendMessage(message: Message)

    fun registerDeviceConnectListener(listener: DeviceConnectListener)

    fun unregisterDeviceConnectListener(listener: DeviceConnectListener)
}
