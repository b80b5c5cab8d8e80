/*
 * Keeps a registry of device listeners and passes connection-status, read, change and
 * write-timeout events to each one. Subclasses supply the context and the Bluetooth device and
 * call the notify methods. Listeners may register from other threads.
 */
package com.quavorio.bluetooth.imp.connect

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.quavorio.hid.ConnectStatus
import java.util.Collections
import java.util.LinkedHashSet
import kotlinx.collections.immutable.toPersistentList
import timber.log.Timber

abstract class AbstractDevice : Device {

    /**
     * The synchronized wrapper guards add and remove across threads. The linked set keeps
     * registration order and ignores a listener that is added twice.
     */
    private val onDeviceListeners =
        Collections.synchronizedSet(LinkedHashSet<OnDeviceListener>())

    abstract val context: Context
    abstract val bluetoothDevice: BluetoothDevice?
    override fun addDeviceListener(onDeviceListener: OnDeviceListener) {
        LOGGER.d("addDeviceListener: onDeviceListener=%s", onDeviceListener);

        onDeviceListeners.add(onDeviceListener)
    }

    override fun removeDeviceListener(onDeviceListener: OnDeviceListener) {
        LOGGER.d("removeDeviceListener: onDeviceListener=%s", onDeviceListener);

        onDeviceListeners.remove(onDeviceListener)
    }

    fun notifyStatusChanged(status: ConnectStatus) {
        // Iterates a snapshot list, so a callback that adds or removes listeners does not change
        // the current dispatch.
        onDeviceListeners.toPersistentList().forEach { it.onStatusChanged(status) }
    }

    fun notifyRead(bytes: ByteArray) {
        onDeviceListeners.toPersistentList().forEach { it.onRead(bytes) }
    }


    fun notifyChange(bytes:ByteArray) {
        onDeviceListeners.toPersistentList().forEach { it.onChanged(bytes) }
    }

    /**
     * Delivers through onChanged, the same as notifyChange.
     */
    fun notifyPush(bytes: ByteArray) {
        onDeviceListeners.toPersistentList().forEach { it.onChanged(bytes) }
    }

    fun notifyWriteTimeout() {
        onDeviceListeners.toPersistentList().forEach { it.onWriteTimeout() }
    }

    companion object {
        private const val TAG = "AbstractDevice"
        private val LOGGER get() = Timber.tag(TAG)
    }
}
