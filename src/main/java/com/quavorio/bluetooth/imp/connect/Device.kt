package com.quavorio.bluetooth.imp.connect

/**
 * A link to one headset: connect, disconnect, write bytes, and listeners for its state and data.
 */
interface Device {
    fun addDeviceListener(onDeviceListener: OnDeviceListener)

    fun removeDeviceListener(onDeviceListener: OnDeviceListener)

    /**
     * True when the connection attempt was started.
     */
    fun connect(): Boolean

    fun disconnect()

    fun write(bytes: ByteArray)
}
