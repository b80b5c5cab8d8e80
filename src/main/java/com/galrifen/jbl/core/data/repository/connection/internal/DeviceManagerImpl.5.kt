package com.galrifen.jbl.core.data.repository.connection.internal

import com.galrifen.jbl.core.data.datasource.internal.impl.connection.DataHolderImpl
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.connection.CurrentDevice
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.data.repository.connection.UnpairedBleDevice
import com.galrifen.jbl.core.data.repository.connection.internal.connect.ConnectConfig
import com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectRepository
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalConnectStatus
import com.galrifen.jbl.core.data.repository.connection.isOtaGoing
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.message.SetFactoryReset
import com.galrifen.jbl.core.data.repository.connection.toCurrentDevice
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.scanner.DeviceFinder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [DeviceManager::class])
internal class DeviceManagerImpl(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val deviceConnectRepository: DeviceConnectRepository,
    private val equalizerManager: Lazy<EqualizerManager>,
    private val analyticsRepository: AnalyticsRepository,
    private val dataHolder: DataHolderImpl,
    private val deviceFinder: DeviceFinder,
) : DeviceManager {

    private var _unpairedBleDevice: UnpairedBleDevice? = null

    private var downloadingJob: Job? = null

    private var lastConnectedDevice: String? = null

    private var lastDisconnectDevice: LastDisconnectDevice? = null

    private var currentDevice: CurrentDevice? = null
    /**
     * Set when a2dp was not free at connect time.
     */
    private var paired: Boolean = false

    private var isBluetoothEnable: Boolean = false

    private var startA2dpFromUi: Boolean = false

    private var _connectStatus: InternalConnectStatus = InternalConnectStatus.Idle

    private var _otaState: OtaState


    private suspend fun mayChangeDiscovering() {
        val isOtaGoing = _otaState.isOtaGoing()
        Timber.tag("DeviceManager").d(
            """mayChangeDiscovering: 
startA2dpFromUi=%s, 
isOtaGoing=%s, 
isBluetoothEnable=%s, 
connectStatus=%s, 
unpairedBleDevice=%s, 
downloadingJob=%s""".replace("\n", ""),
            startA2dpFromUi,
            isOtaGoing,
            isBluetoothEnable,
            _connectStatus,
            _unpairedBleDevice,
            downloadingJob
        )
        // Scan only while the UI asked for A2DP or an OTA is running, the link is Idle, Bluetooth
        // is on, no unpaired device is pending and no download job exists; any other case stops
        // the scan.
        val shouldStartScan = (startA2dpFromUi || isOtaGoing) && _connectStatus == InternalConnectStatus.Idle &&
                isBluetoothEnable && _unpairedBleDevice == null && downloadingJob == null
        if (shouldStartScan) {
            Timber.tag("DeviceManager").d("mayChangeDiscovering: startScan")
            deviceFinder.startScan()
        } else {
            Timber.tag("DeviceManager").d("mayChangeDiscovering: stopScan")

            deviceFinder.stopScan()
        }
    }


    /**
     * currentDevice is updated before _connectStatus, so the scan decision and the handlers below
     * already see the new device and status.
     */
    private suspend fun updateStatus(newStatus: InternalConnectStatus, config: ConnectConfig? = null) {
        Timber.tag("DeviceManager").d("updateStatus: newStatus=%s", newStatus)
        when (newStatus) {
            InternalConnectStatus.Idle -> {
                currentDevice = null
            }

            InternalConnectStatus.Connected -> {
                // Do nothing
            }

            InternalConnectStatus.Connecting -> {
                // Connecting requires a config; a null one throws IllegalArgumentException.
                currentDevice = requireNotNull(config).toCurrentDevice()
            }
        }
        _connectStatus = newStatus
        mayChangeDiscovering()
        when (newStatus) {
            // Idle releases the equalizer that Connected created.
            InternalConnectStatus.Idle -> equalizerManager.value.onDestroy()
            InternalConnectStatus.Connected -> {
                // Connected relies on an earlier Connecting having set currentDevice, and on the
                // stored device having a pid; otherwise these !! calls throw.
                val address = currentDevice!!.address
                val quantumDevice = quantumDeviceRepository.selectByAddress(address)!!
                equalizerManager.value.onCreate(address, quantumDevice.pid!!, quantumDevice.name)
            }

            InternalConnectStatus.Connecting -> {
                // Do nothing
            }
        }
        handleOtaConnectStatusChanged()
        onConnectStatusChanged(newStatus)
        // On Idle currentDevice is already null here, so the address is null; only the Connected
        // event reads it.
        handleOtaWhenConnectStatusChanged(newStatus, currentDevice?.address)
    }

    private suspend fun onConnectStatusChanged(newStatus: InternalConnectStatus) {
        handleUnpairedDeviceWhenConnectStatusChanged(newStatus)
        handleAnalytics(newStatus)
    }

    private suspend fun handleUnpairedDeviceWhenConnectStatusChanged(connectStatus: InternalConnectStatus) {
        Timber.tag("DeviceManager").d("handleUnpairedDeviceWhenConnectStatusChanged: connectStatus=%s", connectStatus)
        val unpairedBleDevice = _unpairedBleDevice
        Timber.tag("DeviceManager").i("handleUnpairedDeviceWhenConnectStatusChanged: unpairedBleDevice=%s", unpairedBleDevice)
        unpairedBleDevice ?: return
        when (connectStatus) {
            InternalConnectStatus.Idle -> {
                // The failed device is kept rather than cleared, so a non-null _unpairedBleDevice
                // keeps scanning stopped.
                _unpairedBleDevice = unpairedBleDevice.copy(status = UnpairedBleDevice.Status.Failed)
            }

            InternalConnectStatus.Connected -> {
                // Clearing it on Connected lets mayChangeDiscovering start scanning again.
                _unpairedBleDevice = null
            }

            InternalConnectStatus.Connecting -> {
                // Do nothing
            }
        }
        mayChangeDiscovering()
    }




    private suspend fun handleOtaWhenConnectStatusChanged(connectStatus: InternalConnectStatus, address: String?) {
        // While an OTA is running, connection changes don't produce OTA events.
        if (_otaState.isOtaGoing()) {
            return
        }
        val event = when (connectStatus) {
            InternalConnectStatus.Connected -> Event.OtaEvent.OnConnected(address!!)
            InternalConnectStatus.Idle -> Event.OtaEvent.OnDisconnected
            InternalConnectStatus.Connecting -> return
        }
        handleOtaEvent(event)
    }


    private suspend fun handleAnalytics(newStatus: InternalConnectStatus) {
        val isDeviceConnected = newStatus == InternalConnectStatus.Connected
        analyticsRepository.setDeviceConnected(isDeviceConnected)

        val currentDevice = this.currentDevice
        currentDevice?.let {
            analyticsRepository.setDeviceNameList(listOf(it.name))
        }
        // The name list is sent while Connecting or Connected, since Idle has already cleared
        // currentDevice; the pid is sent only when Connected.
        if (currentDevice == null || !isDeviceConnected) {
            return
        }
        quantumDeviceRepository.selectPidByAddress(currentDevice.address).firstOrNull()?.let {
            analyticsRepository.setDevicePid(it)
        }
    }

    private suspend fun updateToConnecting(config: ConnectConfig, a2dpFree: Boolean) {
        val lastDisconnectDevice = lastDisconnectDevice
        if (lastDisconnectDevice != null) {
            // Data is reset only when connecting to an address other than the last disconnected
            // one; reconnecting to the same device, or having no last disconnect, keeps it.
            if (lastDisconnectDevice.address != config.address) {
                dataHolder.reset()
            }
        }
        // paired records that A2DP was busy when the connection started.
        paired = !a2dpFree
        updateStatus(InternalConnectStatus.Connecting, config)
        lastConnectedDevice = config.address
    }

    override fun sendMessage(message: Message) {
        if (message == SetFactoryReset) {
            // A factory reset forgets both remembered addresses before the message is sent.
            lastConnectedDevice = null
            lastDisconnectDevice = null
        }
        deviceConnectRepository.sendMessage(message)
    }
}
