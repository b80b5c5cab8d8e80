package com.galrifen.jbl.core.scanner

import android.bluetooth.BluetoothDevice

/**
 * A device reported by DeviceFinder: a headset connected over A2DP, a BLE advertiser of a supported
 * product, or an attached USB device of a supported product id.
 */
sealed interface FoundedDevice

data class A2dpDevice(
    val address: String,
    val name: String,
) : FoundedDevice

data class BleDevice(
    val bluetoothDevice: BluetoothDevice,
    val pid: String,
    val mid: Int,
    val rssi: Int,
    val crcPass: Boolean,
) : FoundedDevice

data class UsbDevice(
    val usbDevice: android.hardware.usb.UsbDevice,
) : FoundedDevice
