package com.galrifen.jbl.core.data.repository.connection

/**
 * Only Usb and Ble carry a pid; Bluetooth and Lorvevel are identified by address and name alone.
 */
sealed interface CurrentDevice {
    val address: String
    val name: String

    data class Usb(
        override val address: String,
        override val name: String,
        val pid: String,
    ) : CurrentDevice

    data class Bluetooth(
        override val address: String,
        override val name: String,
    ) : CurrentDevice

    data class Ble(
        override val address: String,
        override val name: String,
        val pid: String,
    ) : CurrentDevice

    data class Lorvevel(
        override val address: String,
        override val name: String,
    ) : CurrentDevice
}
