/*
 * Declares how callers drive a device connection: a ConnectConfig starts it, registered listeners
 * are attached or removed around it, messages are sent through it, and currentDevice reports the
 * active device as a transport-specific variant.
 */
package com.galrifen.jbl.core.data.connect

import com.galrifen.jbl.core.data.repository.connection.message.Message

import kotlinx.coroutines.flow.Flow

interface DeviceConnectRepository {

    /**
     * Every variant exposes address and name, so callers can read these without first checking
     * which transport is in use.
     */
    sealed interface CurrentDevice {
        val address: String
        val name: String

        data class Bluetooth(
            override val address: String,
            override val name: String
        ) : CurrentDevice

        /**
         * Ble and Usb also carry a pid; Bluetooth and Lorvevel have only address and name.
         */
        data class Ble(
            override val address: String,
            override val name: String,
            val pid: String
        ) : CurrentDevice

        data class Usb(
            override val address: String,
            override val name: String,
            val pid: String
        ) : CurrentDevice

        data class Lorvevel(
            override val address: String,
            override val name: String,
        ) : CurrentDevice
    }

    fun connect(config: ConnectConfig)

    fun disconnect()

    fun registerDeviceConnectListener(listener: DeviceConnectListener)

    fun sendMessage(message: Message)

    fun unregisterDeviceConnectListener(listener: DeviceConnectListener)

    /**
     * The element type is non-null, unlike ConnectConfigToDeviceFlow, so an absent config cannot
     * be emitted here.
     */
    val currentDevice: Flow<CurrentDevice>

    companion object {
        internal const val EXTRA_LORVEVEL = "lorvevel-device"
    }
}
