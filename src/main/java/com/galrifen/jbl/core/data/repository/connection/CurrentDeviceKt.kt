/*
 * Maps each ConnectConfig variant to the CurrentDevice of the same kind, copying address, name
 * and, for Ble and Usb, pid. The when has no else branch, so any new variant needs its own case.
 */
@file:JvmName("CurrentDeviceKt")

package com.galrifen.jbl.core.data.repository.connection

import com.galrifen.jbl.core.data.repository.connection.internal.connect.ConnectConfig

fun ConnectConfig.toCurrentDevice(): CurrentDevice {
    return when (this) {
        is ConnectConfig.Lorvevel -> CurrentDevice.Lorvevel(address, name)
        is ConnectConfig.Bluetooth -> CurrentDevice.Bluetooth(address, name)
        is ConnectConfig.Ble -> CurrentDevice.Ble(address, name, pid)
        is ConnectConfig.Usb -> CurrentDevice.Usb(address, name, pid)
    }
}
