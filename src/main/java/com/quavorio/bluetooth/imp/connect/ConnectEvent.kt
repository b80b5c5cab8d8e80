/*
 * Puts every input of a connection into one sealed hierarchy, so a when over the events can be
 * exhaustive. The two request objects carry no data. Each callback case carries the BluetoothGatt
 * it came from, plus the status and payload of the matching Android callback.
 */
package com.quavorio.bluetooth.imp.connect

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

/**
 * Connect and disconnect requests and GATT callbacks, handled one at a time by BleDevice.
 */
sealed class ConnectEvent {
    data object Connect : ConnectEvent()

    data object Disconnect : ConnectEvent()

    /**
     * status and newState are the raw ints from the GATT connection state callback.
     */
    data class ConnectionStateChange(val gatt: BluetoothGatt, val status: Int, val newState: Int) : ConnectEvent()

    data class ServicesDiscovered(val gatt: BluetoothGatt, val status: Int) : ConnectEvent()

    data class MtuChanged(val gatt: BluetoothGatt, val mtu: Int, val status: Int) : ConnectEvent()

    data class DescriptorWrite(val gatt: BluetoothGatt, val descriptor: BluetoothGattDescriptor, val status: Int) : ConnectEvent()

    /**
     * This is a plain class and not a data class, so equals compares instances, and the ByteArray
     * is kept by reference.
     */
    class DescriptorRead(val gatt: BluetoothGatt, val descriptor: BluetoothGattDescriptor, val status: Int, val value: ByteArray) : ConnectEvent()

    data class CharacteristicWrite(val gatt: BluetoothGatt, val characteristic: BluetoothGattCharacteristic, val status: Int) : ConnectEvent()

    /**
     * Here value comes before status, the opposite of DescriptorRead, so positional construction
     * must follow this order.
     */
    class CharacteristicRead(val gatt: BluetoothGatt, val characteristic: BluetoothGattCharacteristic, val value: ByteArray, val status: Int) : ConnectEvent()

    class CharacteristicChanged(val gatt: BluetoothGatt, val characteristic: BluetoothGattCharacteristic, val value: ByteArray) : ConnectEvent()
}
