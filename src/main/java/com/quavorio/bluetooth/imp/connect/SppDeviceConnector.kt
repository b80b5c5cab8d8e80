/*
 * Manages one SPP device connection at a time and fans its status changes and decoded incoming
 * messages out to every registered ConnectionListener. connect tears down any previous device,
 * builds a new SppDevice wired to the shared deviceListener and requires its connect call to
 * succeed. The device's read, changed and push callbacks all run the bytes through SppCodec, drop
 * UNKNOWN messages and deliver each remaining message to every listener. When the device reports
 * Idle, the listener detaches itself and clears sppDevice, so connectStatus falls back to Idle.
 * Writes, including the feature get/set commands built by GenDeviceInfoCmd, go to the current
 * device and do nothing when there is none.
 */
package com.quavorio.bluetooth.imp.connect

import android.content.Context

import com.quavorio.commands.GenDeviceInfoCmd
import com.quavorio.hid.ConnectStatus
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.utils.MessageID

import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet

import kotlinx.collections.immutable.toPersistentList

import timber.log.Timber

class SppDeviceConnector(private val context: Context) {

    /**
     * CopyOnWriteArraySet ignores duplicate registrations and lets listeners register or
     * unregister while a notification loop is iterating.
     */
    private val connectionListeners: MutableSet<ConnectionListener> = CopyOnWriteArraySet()
    private var sppDevice: SppDevice? = null

    private val deviceListener: OnDeviceListener = object : OnDeviceListener {
        override fun onWriteTimeout() {
            super.onWriteTimeout()
        }

        override fun onStatusChanged(status: ConnectStatus) {
            // Listeners are told about Idle before sppDevice is cleared, and afterwards
            // connectStatus still reports Idle through its null fallback.
            connectionListeners.toPersistentList().forEach { it.onStatusChanged(status) }
            if (status == ConnectStatus.Idle) {
                // Detaching from the finished device stops its later callbacks from reaching
                // listeners once a new device has been connected.
                sppDevice?.removeDeviceListener(this)
                sppDevice = null
            }
        }

        override fun onRead(bytes: ByteArray) {
            decodeBytes(bytes).forEach { notifyMessage(it) }
        }

        override fun onChanged(bytes: ByteArray) {
            decodeBytes(bytes).forEach { notifyMessage(it) }
        }

        override fun onPush(bytes: ByteArray) {
            decodeBytes(bytes).forEach { notifyMessage(it) }
        }

    }

    private val logger get() = Timber.tag(TAG)

    /**
     * With no device, the status reads as Idle.
     */
    val connectStatus
        get() = sppDevice?.connectStatus ?: ConnectStatus.Idle

    fun registerConnectionListener(connectionListener: ConnectionListener) {
        connectionListeners.add(connectionListener)
    }

    fun unregisterConnectionListener(connectionListener: ConnectionListener) {
        connectionListeners.remove(connectionListener)
    }

    /**
     * uuid must be a valid UUID string, otherwise UUID.fromString throws IllegalArgumentException
     * before any new device is created.
     */
    fun connect(mac: String, uuid: String) {
        sppDevice?.let {
            it.removeDeviceListener(deviceListener)
            it.disconnect()
        }
        // Clearing first means a failing SppDevice constructor leaves sppDevice null rather than
        // pointing at the device that was just disconnected.
        sppDevice = null
        sppDevice = SppDevice(context, mac, UUID.fromString(uuid)).apply {
            addDeviceListener(deviceListener)
            // When connect() returns false this throws IllegalStateException before the
            // assignment, so sppDevice stays null.
            check(connect()) { "Cannot connect right now, connect failed" }
        }
    }

    fun disconnect() {
        sppDevice?.disconnect()
    }

    fun getFeatures(features: List<DeviceInfoFeature>) {
        logger.d("getFeatures: features=%s, ids=%s", features, features.map { it.featureId })
        val commands = GenDeviceInfoCmd().toBytesReq(features.toList())
        write(commands)
    }

    fun setFeatures(features: Map<DeviceInfoFeature, Any>) {
        logger.d("setFeatures: features=%s", features.keys.map { it.featureId })
        val cmds = GenDeviceInfoCmd().toBytesSet(features.toMap())
        write(cmds)
    }

    fun write(commands: ByteArray) {
        logger.d("write: bytes=%s", commands.toHexString())
        sppDevice?.write(commands)
    }

    private fun decodeBytes(bytes: ByteArray): List<BaseMessage> {
        logger.d("decodeBytes: bytes=%s", bytes.toHexString())
        // Messages with an UNKNOWN id are discarded, so one buffer can produce zero, one or
        // several delivered messages.
        return SppCodec.decode(bytes).filter { it.msgID != MessageID.UNKNOWN }
    }

    private fun notifyMessage(message: BaseMessage) {
        connectionListeners.toPersistentList().forEach { it.onDataReceived(message) }
    }

    interface ConnectionListener {
        fun onStatusChanged(status: ConnectStatus)

        fun onDataReceived(message: BaseMessage)
    }

    companion object {
        private const val TAG = "SppDeviceConnector"
    }

}
