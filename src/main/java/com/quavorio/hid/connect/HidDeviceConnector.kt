/*
 * Connects devices over SPP by creating a HidDevice on each connect call, storing it in
 * HidDeviceMgr under the fixed key HID_DEVICE_INDEX and subscribing itself to that device's
 * events. Status changes and messages from the device arrive in onStatusChanged and
 * onDataReceived, which relay them to every listener registered here in registration order. A
 * listener that needs the earliest status events must be registered before connecting, either
 * directly or through the two-argument connect.
 */
package com.quavorio.hid.connect

import android.content.Context
import com.quavorio.hid.device.HidDevice
import com.quavorio.hid.mgr.HidDeviceMgr
import com.quavorio.sdk.connect.DeviceConnector
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.utils.DeviceProtocol
import timber.log.Timber

class HidDeviceConnector(context: Context) : DeviceConnector, DeviceConnector.ConnectionListener {
    companion object {
        private const val TAG = "HidDeviceConnector"
        const val HID_DEVICE_INDEX = "HID_DEVICE_INDEX"
    }

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    private var mContext: Context
    /**
     * Insertion-ordered and duplicate-free, so each listener is told once per event, in the order
     * it was added.
     */
    private val mConnectListeners: MutableSet<DeviceConnector.ConnectionListener> = LinkedHashSet()
    private var mConnectionListener: DeviceConnector.ConnectionListener? = null

    init {
        mContext = context
    }

    override fun getSupportedProtocols(): List<DeviceProtocol> {
        val list: MutableList<DeviceProtocol> = mutableListOf()
        list.add(DeviceProtocol.PROTOCOL_SPP)
        return list
    }

    override fun isProtocolSupported(deviceProtocol: DeviceProtocol?): Boolean {
        // Only SPP is accepted; null or any other protocol returns false.
        return DeviceProtocol.PROTOCOL_SPP == deviceProtocol
    }

    override fun connect(hmDevice: HmDevice?) {
        if (hmDevice == null) {
            logger.e("connect error: hmDevice is null.")
            return
        }
        val hidDevice = HidDevice(mContext)
        logger.d("connect $this")
        // Subscribed before connect so that status changes reported while connecting are already
        // relayed.
        hidDevice.registerConnectionListener(this)
        HidDeviceMgr.addHidDevice(HID_DEVICE_INDEX, hidDevice)
        val isConnected = hidDevice.connect(hmDevice)

        // A failed connect is only logged; this method does not remove the HidDevice from
        // HidDeviceMgr.
        isConnected.takeUnless { it }?.let {
            logger.e("connect error: isConnected is false.")
        }
    }

    override fun connect(device: HmDevice?, connectionListener: DeviceConnector.ConnectionListener?) {
        mConnectionListener = connectionListener
        // The listener is added before connect(device), so it also hears events raised during
        // connecting; it stays registered even when device is null.
        registerConnectionListener(connectionListener)
        connect(device)
    }

    override fun disconnect(device: HmDevice?) {

    }

    override fun registerConnectionListener(connectionListener: DeviceConnector.ConnectionListener?) {
        // Null and already-present listeners are ignored.
        if (connectionListener != null && !mConnectListeners.contains(connectionListener)) {
            logger.d("registerConnectionListener $connectionListener")
            mConnectListeners.add(connectionListener)
        }
    }

    override fun unregisterConnectionListener(connectionListener: DeviceConnector.ConnectionListener?) {
        if (connectionListener != null && mConnectListeners.contains(connectionListener)) {
            mConnectListeners.remove(connectionListener)
        }
    }

    private fun notifyOnStatusChanged(hmDevice: HmDevice?, status: Int, protocol: DeviceProtocol) {
        // Iterates the live set, so a listener must not register or unregister from inside a
        // callback, or the iterator throws ConcurrentModificationException.
        for (connectionListener in mConnectListeners) {
            logger.d("notifyOnStatusChanged $connectionListener")
            connectionListener.onStatusChanged(hmDevice, status, protocol)
        }
    }

    private fun notifyOnDataReceived(baseMessage: BaseMessage) {
        for (connectionListener in mConnectListeners) {
            connectionListener.onDataReceived(baseMessage)
        }
    }

    override fun onStatusChanged(hmDevice: HmDevice?, status: Int, protocol: DeviceProtocol) {
        logger.d("onStatusChanged")
        notifyOnStatusChanged(hmDevice, status, protocol)
    }

    override fun onDataReceived(deviceMessage: BaseMessage) {
        notifyOnDataReceived(deviceMessage)
    }
}
