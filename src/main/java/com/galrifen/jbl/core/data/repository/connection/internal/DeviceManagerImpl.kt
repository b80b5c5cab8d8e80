package com.galrifen.jbl.core.data.repository.connection.internal

import android.app.Application
import android.content.BroadcastReceiver
import com.galrifen.jbl.core.data.datasource.internal.impl.connection.DataHolderImpl
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.connection.CurrentDevice
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.OtaStartParameter
import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.data.repository.connection.OtaType
import com.galrifen.jbl.core.data.repository.connection.UnpairedBleDevice
import com.galrifen.jbl.core.data.repository.connection.internal.analytics.DeviceManagerAnalyticsHelper
import com.galrifen.jbl.core.data.repository.connection.internal.analytics.OtaAnalyticsHelper
import com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectRepository
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalConnectStatus
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState
import com.galrifen.jbl.core.data.repository.connection.internal.ota.OtaDeviceStrategy
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.LinkDeviceManagerImpl
import com.galrifen.jbl.core.data.util.BluetoothMonitor
import com.galrifen.jbl.core.scanner.DeviceFinder
import java.util.concurrent.locks.ReentrantLock
import kotlin.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Single

/**
 * Koin creates one shared instance of this class and lets callers resolve it as DeviceManager.
 */
@Single(binds = [DeviceManager::class])
class DeviceManagerImpl(
    private val application: Application,
    private val appScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val json: Json,
    private val bluetoothMonitor: BluetoothMonitor,
    private val productRepository: ProductRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val deviceConnectRepository: DeviceConnectRepository,
    private val debugConfigRepository: DebugConfigRepository,
    private val otaRepository: OtaRepository,
    private val equalizerManager: Lazy<EqualizerManager>,
    private val lightingRepository: Lazy<LightingRepository>,
    private val analyticsRepository: AnalyticsRepository,
    private val linkDeviceManager: LinkDeviceManagerImpl,
) : DeviceManager {
    companion object {
        private const val TAG = "DeviceManager"
        private const val MIN_RSSI_UNPAIRED = -55
    }

    /**
     * Each lateinit field below throws UninitializedPropertyAccessException if it is read before
     * it is assigned.
     */
    private lateinit var dataHolder: DataHolderImpl
    private lateinit var analyticsHelper: DeviceManagerAnalyticsHelper

    private var checkJob: Job? = null
    /**
     * A ReentrantLock can be taken again by the thread that already holds it, and each lock()
     * needs a matching unlock().
     */
    private lateinit var listenerLock: ReentrantLock

    private var currentDevice: CurrentDevice? = null
    private lateinit var ignoredBleDevices: Set<String>
    private var _unpairedBleDevice: UnpairedBleDevice? = null
    private var lastConnectedDevice: String? = null
    private var lastDisconnectDevice: LastDisconnectDevice? = null

    private var _connectStatus: InternalConnectStatus? = null

    private var _otaState: OtaState? = null
    private var firmwareVersion: String? = null
    private var address: String? = null
    private var paired: Boolean = false
    /**
     * This starts as Uninitialized. A StateFlow gives each new collector the latest value and
     * skips a value equal to the current one.
     */
    private val _appState = MutableStateFlow<DeviceManager.AppState>(DeviceManager.AppState.Uninitialized)
    /**
     * This exposes the state as a read-only Flow, so only this class can emit through _appState.
     */
    override val appState: Flow<DeviceManager.AppState> = _appState
    private var isBluetoothEnable = false

    private var transferProgress: Int = 0

    private lateinit var eventChannel: SendChannel<Event>

    private var observeJob: Job? = null

    private lateinit var deviceFinder: DeviceFinder
    private lateinit var deviceConnectListener: DeviceConnectListener

    private lateinit var usbReceiver: BroadcastReceiver
    private lateinit var testReceiver: BroadcastReceiver
    /**
     * These flags record registration apart from the lateinit receivers.
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private var usbReceiverRegistered = false
    private var testReceiverRegistered = false

    private var startA2dpFromUi = false

    /**
     * mutableSetOf keeps insertion order and stores a listener added twice only once. It does no
     * locking of its own.
     */
    private val messageListeners = mutableSetOf<MessageListener>()

    private val otaAnalyticsHelper = OtaAnalyticsHelper()
    private var internalOtaState: InternalOtaState? = null
    private var waitingRebootJob: Job? = null
    private var downloadingJob: Job? = null
    private var rebootRemainTime: Long = 0
    private var otaType: OtaType? = null
    private var startParameter: OtaStartParameter? = null

    private var requestUsbPermissionJob: Job? = null

    private var _otaDeviceStrategy: OtaDeviceStrategy? = null
}
