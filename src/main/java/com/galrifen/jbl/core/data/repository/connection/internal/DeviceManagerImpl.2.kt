package com.galrifen.jbl.core.data.repository.connection.internal

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.ParcelUuid
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.api.product.isLorvevel
import com.galrifen.jbl.core.data.datasource.internal.impl.connection.DataHolderImpl
import com.galrifen.jbl.core.data.datasource.model.product.ConnectType
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.CurrentDevice
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.OtaStartParameter
import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.data.repository.connection.OtaType
import com.galrifen.jbl.core.data.repository.connection.UnpairedBleDevice
import com.galrifen.jbl.core.data.repository.connection.internal.analytics.DeviceManagerAnalyticsHelper
import com.galrifen.jbl.core.data.repository.connection.internal.analytics.OtaAnalyticsHelper
import com.galrifen.jbl.core.data.repository.connection.internal.api.pids
import com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectListener
import com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectRepository
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalConnectStatus
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState
import com.galrifen.jbl.core.data.repository.connection.internal.ota.constant.rebootWaitingDuration
import com.galrifen.jbl.core.data.repository.connection.model.AppAliveHeartbeatRequestFromDevice
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.MicAvailability
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.LinkDeviceManagerImpl
import com.galrifen.jbl.core.data.util.BluetoothMonitor
import com.galrifen.jbl.core.scanner.DeviceFinder
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [DeviceManager::class])
class DeviceManagerImpl(
    private val application: Application,
    private val appScope: CoroutineScope,
    @Qualifier(IODispatcher::class) private val ioDispatcher: CoroutineDispatcher,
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
    internal val dataHolder: DataHolderImpl,
) : DeviceManager {

    private var currentDevice: CurrentDevice? = null
    private val analyticsHelper =
        DeviceManagerAnalyticsHelper(
            analyticsRepository,
            quantumDeviceRepository,
            productRepository,
            lightingRepository,
        )
    private var _unpairedBleDevice: UnpairedBleDevice? = null

    private val listenerLock = ReentrantLock()
    private val ignoredBleDevices = mutableSetOf<String>()
    private var _connectStatus: InternalConnectStatus = InternalConnectStatus.Idle
    private var _otaState: OtaState = OtaState.Available
    private val _appState =
        MutableStateFlow(
            DeviceManager.AppState(
                connectStatus = ConnectStatus.Idle,
                unpairedBleDevice = null,
                otaState = OtaState.Available,
            )
        )
    override val appState: Flow<DeviceManager.AppState> = _appState.asStateFlow()

    /**
     * All events funnel into one actor coroutine, so handlers run one at a time and the private
     * state fields are changed without locking. With unlimited capacity, trySend fails only once
     * the actor is closed or cancelled, never because of a backlog.
     */
    internal val eventChannel =
        appScope.actor<Event>(ioDispatcher, capacity = Channel.UNLIMITED) {
            for (event in channel) {
                Timber.tag("DeviceManager").d("eventChannel: event=%s", event)
                when (event) {
                    is Event.ScanEvent -> handleScanEvent(event)
                    is Event.DeviceConnectEvent -> handleDeviceConnectEvent(event)
                    is Event.UnpairedBleDeviceEvent -> handleUnpairedBleDeviceEvent(event)
                    is Event.OtaEvent -> handleOtaEvent(event)
                }

                // Published once per event, after its handler has finished, so collectors never
                // see a half-applied change. StateFlow conflates and drops equal values, so a slow
                // collector can miss intermediate states.
                _appState.value =
                    DeviceManager.AppState(
                        connectStatus =
                            when (_connectStatus) {
                                InternalConnectStatus.Idle -> ConnectStatus.Idle
                                // Handlers must set currentDevice before moving to Connecting or
                                // Connected. The !! would otherwise throw and end the actor loop.
                                InternalConnectStatus.Connecting -> {
                                    ConnectStatus.Connecting(currentDevice!!)
                                }

                                InternalConnectStatus.Connected -> {
                                    ConnectStatus.Connected(currentDevice!!)
                                }
                            }.also { linkDeviceManager.setAddress(it.device?.address) },
                        unpairedBleDevice = _unpairedBleDevice,
                        otaState = _otaState,
                    )
            }
        }

    /**
     * Kotlin runs property initializers and init blocks in textual order. eventChannel must stay
     * declared above init because the callbacks created there send into it.
     */
    private val deviceFinder: DeviceFinder
    private val deviceConnectListener: DeviceConnectListener
    private val usbReceiver: BroadcastReceiver
    private val testReceiver: BroadcastReceiver

    init {
        // Blocks the constructing thread until products load, because DeviceFinder takes the name
        // lists at construction. A product change after this is not seen by the finder.
        val deviceNames = runBlocking {
            productRepository.loadProducts()
                .filter { it.a2dpFree }
                .flatMap { it.pids() }
        }
        // Only Lorvevel products whose connect type is BLE contribute pids to this second list.
        val lorvevelDeviceNames = runBlocking {
            productRepository.loadProducts().filter { it.isLorvevel() && it.connectConfig.connectType == ConnectType.BLE }
                .flatMap { it.pids() }
        }
        deviceFinder = DeviceFinder(
            application,
            3787,
            ParcelUuid.fromString("0000fddf-0000-1000-8000-00805f9b34fb"),
            deviceNames,
            lorvevelDeviceNames,
            listOf(8429),
            { eventChannel.trySend(Event.ScanEvent.DevicesScannedEvent(it)) }
        )
        deviceConnectListener =
            object : DeviceConnectListener {
                override fun onConnected() {
                    eventChannel.trySend(Event.DeviceConnectEvent.ConnectedEvent)
                }

                override fun onDisconnected() {
                    eventChannel.trySend(Event.DeviceConnectEvent.DisconnectedEvent)
                }

                override fun onResponse(productName: String, response: Response) {
                    Timber.tag("DeviceManager").d("deviceConnectListener: productName=%s, response=%s", productName, response)
                    // The result is only logged. A failed send drops the response and is not
                    // retried.
                    eventChannel.trySend(Event.DeviceConnectEvent.ResponseEvent(productName, response)).run {
                        if (isSuccess)
                            Timber.tag("DeviceManager").d("deviceConnectListener: trySend, success")
                        if (isFailure)
                            Timber.tag("DeviceManager").e(exceptionOrNull(), "deviceConnectListener: trySend, failed")
                        if (isClosed)
                            Timber.tag("DeviceManager").e("deviceConnectListener: trySend, closed")
                    }
                }
            }

        // Only logs the action and extras. Intents without extras are ignored.
        usbReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val extras = intent?.extras ?: return
                Timber.tag("DeviceManager").d("USBReceiver: onReceive action=%s, extra=%s", intent.action, extras)
            }
        }

        testReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val extras = intent?.extras ?: return
                Timber.tag("DeviceManager").d("TestReceiver: onReceive action=%s, extra=%s", intent.action, extras)
                // A broadcast without response.key is dropped, even for "heartbeat", which never
                // reads it. product_name.key is required, and its absence throws. Unlisted types
                // are ignored.
                val content = extras.getString("response.key") ?: return
                val type = extras.getString("type.key")
                val productName = extras.getString("product_name.key")!!
                Timber.tag("DeviceManager").d("TestReceiver: productName=%s, type=%s", productName, type)
                when (type) {
                    "equalizer" -> {
                        // decodeFromString throws if the content does not match the target type,
                        // so the payload must be JSON of that model.
                        val eq = json.decodeFromString<EqualizerSettings>(content)
                        eventChannel.trySend(Event.DeviceConnectEvent.ResponseEvent(productName, eq))
                    }

                    "microphone" -> {
                        val microphone = json.decodeFromString<MicrophoneInfo>(content)
                        eventChannel.trySend(Event.DeviceConnectEvent.ResponseEvent(productName, microphone))
                    }

                    "mic_availability" -> {
                        val microphone = json.decodeFromString<MicAvailability>(content)
                        eventChannel.trySend(Event.DeviceConnectEvent.ResponseEvent(productName, microphone))
                    }

                    "heartbeat" -> {
                        eventChannel.trySend(Event.DeviceConnectEvent.ResponseEvent(productName, AppAliveHeartbeatRequestFromDevice))
                    }
                }
            }
        }

        // Registered once per instance. @Single makes this once per Koin container.
        deviceConnectRepository.registerDeviceConnectListener(deviceConnectListener)
        // Runs for the lifetime of appScope and is never cancelled here.
        appScope.launch { bluetoothMonitor.isEnable().collect(BluetoothEnabledCollector(this@DeviceManagerImpl)) }
        // ON_START and ON_STOP come from the whole process, not one screen.
        // LifecycleRegistry.addObserver must be called on the main thread, so this constructor has
        // to run there.
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_START -> onAppForeground()
                        Lifecycle.Event.ON_STOP -> onAppBackground()
                        else -> {}
                    }
                }
            }
        )
    }

    /**
     * Properties from here down are assigned only after the init block above has finished.
     */
    private val messageListeners = mutableSetOf<MessageListener>()

    private val otaAnalyticsHelper = OtaAnalyticsHelper(analyticsRepository)
    private var internalOtaState: InternalOtaState = InternalOtaState.Available
    /**
     * The reboot countdown starts from the full rebootWaitingDuration.
     */
    private var rebootRemainTime = rebootWaitingDuration
    private var otaType: OtaType = OtaType.Normal
    private var startParameter: OtaStartParameter = OtaStartParameter.Default

    companion object

}
