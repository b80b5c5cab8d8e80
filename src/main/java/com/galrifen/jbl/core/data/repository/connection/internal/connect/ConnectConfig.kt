/*
 * Describes how to reach a device over one kind of link. Every variant has an address and a name.
 * Usb and Ble add a pid, and Ble also adds a mid.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.connect

sealed interface ConnectConfig {

    val address: String
    val name: String

    data class Bluetooth(
        override val address: String,
        override val name: String,
    ) : ConnectConfig

    data class Usb(
        override val address: String,
        override val name: String,
        val pid: String,
    ) : ConnectConfig

    data class Ble(
        override val address: String,
        override val name: String,
        val pid: String,
        val mid: Int,
    ) : ConnectConfig

    data class Lorvevel(
        override val address: String,
        override val name: String,
    ) : ConnectConfig
}
