package com.galrifen.jbl.core.data.repository.connection.internal

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import com.galrifen.jbl.core.data.repository.connection.CurrentDevice
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.UnpairedBleDevice
import com.galrifen.jbl.core.data.repository.connection.internal.connect.ConnectConfig
import com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectRepository
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalConnectStatus
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.SendChannel
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [DeviceManager::class])
class DeviceManagerImpl(
    private val application: Application,
    appScope: CoroutineScope,
    private val quantumDeviceRepository: QuantumDeviceRepository,
) : DeviceManager {

    companion object {
        private const val TAG = "DeviceManager"

        private const val CHECK_TIMEOUT_DURATION = 10
    }

    private val appScope = appScope + CoroutineName(this::class.simpleName!!)
    private val listenerLock = ReentrantLock()

    private val ignoredBleDevices = mutableSetOf<String>()
    private var _unpairedBleDevice: UnpairedBleDevice? = null

    private var address: String? = null
    private var currentDevice: CurrentDevice? = null

    private var paired: Boolean = false
    private var firmwareVersion: String? = null

    private var _connectStatus: InternalConnectStatus? = null

    private val eventChannel: SendChannel<Event>

    private var requestUsbPermissionJob: Job? = null
    private var checkJob: Job? = null

    private val deviceConnectRepository = DeviceConnectRepository(application, ::handleInternalConnectStatus)
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleUsbDeviceEvent(intent)
        }
    }
    private var usbReceiverRegistered = false

    private val messageListeners = mutableSetOf<MessageListener>()

    private suspend fun handleUnpairedBleDeviceEvent(event: Event.UnpairedBleDeviceEvent) {
        when (event) {
            Event.UnpairedBleDeviceEvent.ConnectEvent -> {
                // A BLE connect starts only from Idle and while no USB permission request is
                // pending, so it never overlaps another connection attempt.
                if (_connectStatus != InternalConnectStatus.Idle
                    || requestUsbPermissionJob != null
                ) {
                    return
                }
                val device = _unpairedBleDevice
                // Only an Idle unpaired device proceeds. Once marked Connecting below, a repeated
                // ConnectEvent stops here.
                if (device == null
                    || device.status != UnpairedBleDevice.Status.Idle) {
                    return
                }
                // The record is written before connecting. checkNecessaryInfo later asserts that a
                // record exists for the address.
                quantumDeviceRepository.insert(device.address, device.name, true, device.pid, device.mid)
                val config = ConnectConfig.Ble(
                    address = device.address,
                    name = device.name,
                    pid = device.pid,
                    mid = device.mid
                )
                // The status leaves Idle before connect is called, so a ConnectEvent handled
                // afterwards is rejected by the first check.
                updateToConnecting(config, true)
                deviceConnectRepository.connect(config)
                _unpairedBleDevice = device.copy(status = UnpairedBleDevice.Status.Connecting)
            }

            is Event.UnpairedBleDeviceEvent.RemoveEvent -> {
                // The address is remembered only when a device is present; removing with nothing
                // shown just clears the field.
                if (event.ignore) {
                    _unpairedBleDevice?.let {
                        ignoredBleDevices.add(it.address)
                    }
                }
                _unpairedBleDevice = null
                mayChangeDiscovering()
            }
        }
    }

    /**
     * trySend never suspends, so these methods work from non-suspending callers. If the channel
     * refuses the event, the request is silently dropped.
     */
    override fun startA2dpScan() {
        eventChannel.trySend(Event.ScanEvent.ScanFromUiChangedEvent(true))
    }

    override fun stopA2dpScan() {
        eventChannel.trySend(Event.ScanEvent.ScanFromUiChangedEvent(false))
    }

    override fun connectUnpairedDevice() {
        eventChannel.trySend(Event.UnpairedBleDeviceEvent.ConnectEvent)
    }

    override fun removeUnpairedDevice(ignore: Boolean) {
        eventChannel.trySend(Event.UnpairedBleDeviceEvent.RemoveEvent(ignore))
    }

    private fun onAppForeground() {
        // The flag keeps the receiver from being registered twice. Unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        if (!usbReceiverRegistered) {
            val usbIntentFilter = IntentFilter().apply {
                addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            }
            application.registerReceiver(usbReceiver, usbIntentFilter)
            usbReceiverRegistered = true
            Timber.tag(TAG).d("onAppForeground: usb receiver is registered")
        }
    }

    private fun onAppBackground() {
        if (usbReceiverRegistered) {
            application.unregisterReceiver(usbReceiver)
            Timber.tag(TAG).i("onAppBackground: usb receiver is unregistered")
            usbReceiverRegistered = false
        } else {
            Timber.tag(TAG).i("onAppBackground: usb receiver is not registered")
        }
    }

    private fun checkNecessaryInfo(address: String) {
        Timber.tag(TAG).d("checkNecessaryInfo: address=%s", address)
        appScope.launch {
            // checkJob is assigned from inside the coroutine, so it is set only once the coroutine
            // starts running.
            checkJob = coroutineContext[Job]

            // Throws if no record exists for the address.
            val device = quantumDeviceRepository.selectByAddress(address)!!
            if (device.pid != null && device.deviceMac != null && firmwareVersion != null && paired) {
                Timber.tag(TAG).d("checkNecessaryInfo: paired=%s, firmwareVersion=%s, device=%s", paired, firmwareVersion, device)
                updateStatus(InternalConnectStatus.Connected)
                return@launch
            }

            Timber.tag(TAG).d("checkNecessaryInfo: waiting info for 10s")
            // If mayFinishChecking does not cancel this job within 10 seconds, the device is
            // disconnected.
            delay(CHECK_TIMEOUT_DURATION.seconds)
            Timber.tag(TAG).d("checkNecessaryInfo: timeout and disconnect")
            deviceConnectRepository.disconnect()
        }
    }

    private suspend fun mayFinishChecking() {
        // This only acts while a check started by checkNecessaryInfo is still tracked.
        if (checkJob == null) return

        val device = currentDevice?.let { quantumDeviceRepository.selectByAddress(it.address) }
        Timber.tag(TAG).d("mayFinishChecking: paired=%s, firmwareVersion=%s, device=%s", paired, firmwareVersion, device)
        if (device != null && device.pid != null && device.deviceMac != null && firmwareVersion != null && paired) {
            // Joining makes sure the timeout coroutine has stopped, so its disconnect cannot run
            // after Connected is set.
            checkJob?.cancelAndJoin()
            checkJob = null

            updateStatus(InternalConnectStatus.Connected)
        }
    }

    private suspend fun cancelCheckJob() {
        checkJob?.cancelAndJoin()
        paired = false
        updateStatus(InternalConnectStatus.Idle)
    }

    override fun registerMessageListener(listener: MessageListener) {
        // The listener set is not thread-safe, so every access goes through the lock. Adding a
        // listener twice keeps a single entry.
        listenerLock.withLock {
            messageListeners.add(listener)
            Timber.tag(TAG).d("registerMessageListener: listener=%s", listener)
        }
    }

    override fun unregisterMessageListener(listener: MessageListener) {
        listenerLock.withLock {
            messageListeners.remove(listener)
            Timber.tag(TAG).d("unregisterMessageListener: listener=%s", listener)
        }
    }

}
