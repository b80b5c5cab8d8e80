/*
 * Holds one accepted scan result from DeviceScanner; its toString prints only the device's address
 * instead of the full BluetoothDevice.
 */
package com.galrifen.jbl.core.scanner

import android.bluetooth.BluetoothDevice

data class FoundedItem(
    val bluetoothDevice: BluetoothDevice,
    val pid: String,
    val mid: Int,
    val crc: String?,
    val btAddressCrc: String? = null,
) {
    override fun toString(): String {
        return String.format(
            "FoundedItem(bluetoothDevice=%s, pid=%s', mid=%s, crc=%s, btAddressCrc=%s)",
            bluetoothDevice.address,
            pid, mid, crc, btAddressCrc,
        )
    }
}
