/*
 * Closed set of connection targets, one per transport, each with an address and name; Ble and Usb
 * also carry a pid, and being sealed lets when-expressions over it be exhaustive.
 */
package com.galrifen.jbl.core.data.connect

sealed interface ConnectConfig{
    val address:String
    val name:String

    data class Bluetooth(override val address: String, override val name: String) : ConnectConfig

    data class Ble(override val address: String, override val name: String, val pid: String) : ConnectConfig

    data class Usb(override val address: String, override val name: String, val pid: String) : ConnectConfig

    data class Lorvevel(override val address: String, override val name: String) : ConnectConfig

}
