/*
 * Holds the HmDevice bound by connect and broadcasts status, read and change events to a
 * concurrent set of listeners. Of DeviceInterface it implements only the OTA AI-status getter and
 * setter. Subclasses supply the rest and raise events through onStatusChanged and onChange.
 */
package com.quavorio.bluetooth.imp.mgr

import android.content.Context
import com.quavorio.bluetooth.imp.listener.OnDeviceListener
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.utils.DeviceProtocol
import com.quavorio.sdk.utils.StatusCode
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

abstract class BaseDevice : DeviceInterface {

    private var isOTARequestAIStatus = false

    var isTransferring = false

    var isRebooting = false;

    override fun isOTARequestAIStatus(): Boolean {
        return isOTARequestAIStatus
    }

    override fun setOTARequestAIStatus(isOTARequestAIStatus: Boolean) {
        this.isOTARequestAIStatus = isOTARequestAIStatus
    }

    private fun getLogger(): Timber.Tree {
        return Timber.tag(TAG)
    }

    companion object {
        private const val TAG = "BaseDevice"
    }

    /**
     * Starts as an empty HmDevice. onRead and onChange pass whatever this holds at the moment they
     * are called.
     */
    var hmDevice: HmDevice = HmDevice()

    /**
     * A concurrent key set ignores duplicate adds. It also lets listeners be added or removed
     * while an event loop is iterating, without a ConcurrentModificationException.
     */
    private val mOnDeviceListener = ConcurrentHashMap.newKeySet<OnDeviceListener>();

    fun addListener(onDeviceListener: OnDeviceListener) {
        mOnDeviceListener.add(onDeviceListener)
    }

    fun removeListener(onDeviceListener: OnDeviceListener) {
        mOnDeviceListener.remove(onDeviceListener)
    }

    protected fun onStatusChanged(mac: String, status: Int, protocol: DeviceProtocol?) {
        for (onDeviceListener in mOnDeviceListener) {
            getLogger().d("onStatusChanged onDeviceListener : $onDeviceListener")
            onDeviceListener.onStatusChanged(mac, status, protocol)
        }
    }

    fun onRead(status: StatusCode?, baseMessage: BaseMessage?) {
        for (onDeviceListener in mOnDeviceListener) {
            onDeviceListener.onRead(hmDevice, status, baseMessage)
        }
    }

    protected fun onChange(status: StatusCode?, baseMessage: BaseMessage?) {
        for (onDeviceListener in mOnDeviceListener) {
            onDeviceListener.onChanged(hmDevice, status, baseMessage)
        }
    }

    /**
     * This is the only place that replaces hmDevice, so an override that skips super leaves events
     * carrying the previous device.
     */
    open fun connect(context: Context?, device: HmDevice) {
        getLogger().d("connect HmDevice: $device")
        hmDevice = device
    }

    open fun disconnect() {}
}
