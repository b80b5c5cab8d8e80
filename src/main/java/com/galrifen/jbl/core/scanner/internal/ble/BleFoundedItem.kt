/*
 * Holds one accepted advertisement as BleDeviceDiscover builds it and hands it to
 * ScanListener.onFound.
 */
package com.galrifen.jbl.core.scanner.internal.ble

import android.bluetooth.BluetoothDevice

internal data class BleFoundedItem(
    val bluetoothDevice: BluetoothDevice,
    val pid: String,
    val mid: Int,
    val rssi: Int,
    val crcPass: Boolean,
    val bluetoothMacAddressCrc: Int?,
) {

    /**
     * Formats the device by its address, so log lines print the address alone.
     */
    override fun toString(): String {
        return String.format(
            "FoundedItem(bluetoothDevice=%s, pid=%s, mid=%s, rssi=%s, crcPass=%s, bluetoothMacAddressCrc=%s)",
            bluetoothDevice.address,
            pid,
            mid,
            rssi,
            crcPass,
            bluetoothMacAddressCrc,
        )
    }
}
