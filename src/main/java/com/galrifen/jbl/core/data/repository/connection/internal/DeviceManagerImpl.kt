/*
 * Coordinates scanning, connecting, device responses and firmware or voice-prompt OTA for
 * headsets. Scanner callbacks, connection callbacks, UI calls, timers and USB permission results
 * all become Event objects in one unlimited actor, which handles them one at a time and
 * republishes appState after each. handleScannedDevices picks an A2DP, USB or BLE candidate,
 * stores it in QuantumDeviceRepository and asks DeviceConnectRepository to connect, which moves
 * the status from Idle to Connecting. After the link is up, responses supply PID, MAC, firmware
 * version and pairing, and the status becomes Connected only once all four are known; otherwise a
 * timer disconnects. Connect-status changes drive a per-model OtaDeviceStrategy that updates an
 * internal OTA state, and onStateChanged maps it to the public OtaState, which in turn decides
 * whether scanning runs.
 */
package com.galrifen.jbl.core.data.repository.connection.internal

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.ParcelUuid
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.api.product.isHMProtocolBTDevice
import com.galrifen.jbl.core.data.api.product.isLorvevel
import com.galrifen.jbl.core.data.api.product.isQuantum910Series
import com.galrifen.jbl.core.data.datasource.internal.impl.connection.DataHolderImpl
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.datasource.model.product.ConnectType
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.CurrentDevice
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.NotReadyReason
import com.galrifen.jbl.core.data.repository.connection.OtaStartParameter
import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.data.repository.connection.OtaType
import com.galrifen.jbl.core.data.repository.connection.UnpairedBleDevice
import com.galrifen.jbl.core.data.repository.connection.batteryThresholdValue
import com.galrifen.jbl.core.data.repository.connection.internal.analytics.AnalyticsOtaResult
import com.galrifen.jbl.core.data.repository.connection.internal.analytics.DeviceManagerAnalyticsHelper
import com.galrifen.jbl.core.data.repository.connection.internal.analytics.OtaAnalyticsHelper
import com.galrifen.jbl.core.data.repository.connection.internal.api.pids
import com.galrifen.jbl.core.data.repository.connection.internal.api.requestUsbPermission
import com.galrifen.jbl.core.data.repository.connection.internal.connect.ConnectConfig
import com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectListener
import com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectRepository
import com.galrifen.jbl.core.data.repository.connection.internal.model.DownloadResult
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event.OtaEvent.BatteryChangeEvent
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event.OtaEvent.ConnectStatusEvent
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event.OtaEvent.DongleChangeEvent
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event.OtaEvent.DownloadEvent
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event.OtaEvent.OnConnected
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event.OtaEvent.OnDisconnected
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event.OtaEvent.OtaProgressEvent
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event.OtaEvent.OtaStatusEvent
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event.OtaEvent.RebootWaitingEvent
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event.OtaEvent.SetOtaType
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event.OtaEvent.UserCancelEvent
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event.OtaEvent.UserDoneEvent
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event.OtaEvent.UserRetryEvent
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event.OtaEvent.UserStartEvent
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalConnectStatus
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalConnectStatus.Connected
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalConnectStatus.Connecting
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalConnectStatus.Idle
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState.Available
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState.DownloadFailed
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState.Downloading
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState.Failed
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState.LostConnection
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState.LowBattery
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState.NoBaseStation
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState.NoBaseStationLowBattery
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState.NoDongle
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState.NoDongleLowBattery
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalOtaState.Transferring
import com.galrifen.jbl.core.data.repository.connection.internal.ota.NewOtaState
import com.galrifen.jbl.core.data.repository.connection.internal.ota.OtaBatteryDongleState
import com.galrifen.jbl.core.data.repository.connection.internal.ota.OtaDeviceStrategy
import com.galrifen.jbl.core.data.repository.connection.internal.ota.constant.rebootWaitingDuration
import com.galrifen.jbl.core.data.repository.connection.internal.ota.impl.OtaDeviceStrategy650And950Impl
import com.galrifen.jbl.core.data.repository.connection.internal.ota.impl.OtaDeviceStrategyStreamWirelessImpl
import com.galrifen.jbl.core.data.repository.connection.internal.ota.impl.OtaDeviceStrategyTwsSeriesImpl
import com.galrifen.jbl.core.data.repository.connection.isFailed
import com.galrifen.jbl.core.data.repository.connection.isOtaGoing
import com.galrifen.jbl.core.data.repository.connection.maxRebootWaitingDuration
import com.galrifen.jbl.core.data.repository.connection.message.GetDashboardInfoMessage
import com.galrifen.jbl.core.data.repository.connection.message.HeadbandOtaCancelMessage
import com.galrifen.jbl.core.data.repository.connection.message.HeadbandOtaMessage
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.message.SendHeartbeatMessage
import com.galrifen.jbl.core.data.repository.connection.message.SetFactoryReset
import com.galrifen.jbl.core.data.repository.connection.message.SetSmartSwitchStatus
import com.galrifen.jbl.core.data.repository.connection.message.SyncCrcMessage
import com.galrifen.jbl.core.data.repository.connection.model.AppAliveHeartbeatRequestFromDevice
import com.galrifen.jbl.core.data.repository.connection.model.ColorId
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.FirmwareVersion
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfos
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.connection.model.Mac
import com.galrifen.jbl.core.data.repository.connection.model.MicAvailability
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.OtaStatus
import com.galrifen.jbl.core.data.repository.connection.model.PairingStatus
import com.galrifen.jbl.core.data.repository.connection.model.ProductId
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.UpgradeInfo
import com.galrifen.jbl.core.data.repository.connection.toCurrentDevice
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.LinkDeviceManagerImpl
import com.galrifen.jbl.core.data.util.BluetoothMonitor
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.galrifen.jbl.core.model.data.Part
import com.galrifen.jbl.core.model.data.categoryIsCustom
import com.galrifen.jbl.core.model.data.categoryIsPreset
import com.galrifen.jbl.core.scanner.A2dpDevice
import com.galrifen.jbl.core.scanner.BleDevice
import com.galrifen.jbl.core.scanner.DeviceFinder
import com.galrifen.jbl.core.scanner.FoundedDevice
import java.util.concurrent.locks.ReentrantLock
import kotlin.Lazy
import kotlin.collections.listOf
import kotlin.comparisons.minOf
import kotlin.concurrent.withLock
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.Instant
import kotlin.time.toDuration
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber
/**
 * Koin keeps a single instance bound to DeviceManager, so the constructor and its init block run
 * once, including the blocking product loads and the listener and lifecycle registration.
 * EqualizerManager and LightingRepository arrive wrapped in Lazy and are resolved only when their
 * .value is first read.
 */
@Single(binds = [DeviceManager::class])
class DeviceManagerImpl(
    private val application: Application,
    appScope: CoroutineScope,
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
    /**
     * TAG names the log tag used by most of the logging below. Some calls pass the literal
     * "DeviceManager" or logTag, which hold the same text.
     */
    companion object {
        private const val TAG = "DeviceManager"
        /**
         * Matches the -55 dBm proximity limit that handleScannedDevices applies to BLE devices
         * that are not Lorvevel.
         */
        private const val MIN_RSSI_UNPAIRED = -55

        /**
         * Counted in seconds, because checkNecessaryInfo converts it with .seconds. A connection
         * that is still missing its PID, MAC, firmware version or pairing status when this runs
         * out is disconnected.
         */
        private const val CHECK_TIMEOUT_DURATION = 10
    }

    /**
     * Remembers the last link that dropped. address is the key used everywhere else (a BLE or A2DP
     * address, or a USB serial number). disconnectTime drives the three-second rescan guard, and
     * macAddress is copied from the stored device at disconnect time.
     */
    private data class LastDisconnectDevice(
        val address: String,
        val disconnectTime: Instant,
        val macAddress: String?,
    )

    /**
     * Every coroutine launched from here carries the class name, which makes the jobs below
     * identifiable when debugging. They share the lifetime of the injected application scope.
     */
    private val appScope = appScope + CoroutineName(this::class.simpleName!!)

    /**
     * The pending info timeout. It is non-null only between checkNecessaryInfo finding missing
     * info and either mayFinishChecking or cancelCheckJob, and mayFinishChecking uses that
     * non-null value as its signal that a check is still open.
     */
    private var checkJob: Job? = null

    /**
     * Set from the ConnectConfig when the status goes to Connecting and cleared on Idle. The actor
     * dereferences it with !! whenever the status is Connecting or Connected, so that pairing of
     * values must hold.
     */
    private var currentDevice: CurrentDevice? = null
    /**
     * Receives every handled response for analytics and is cleared on each disconnect, so nothing
     * it collects carries over between connections.
     */
    private val analyticsHelper =
        DeviceManagerAnalyticsHelper(
            analyticsRepository,
            quantumDeviceRepository,
            productRepository,
            lightingRepository,
        )
    /**
     * The BLE device currently offered to the user (Idle, Connecting, AuthRequired or Failed).
     * While it is non-null, automatic connection and scanning are both held back (see isIdle and
     * mayChangeDiscovering).
     */
    private var _unpairedBleDevice: UnpairedBleDevice? = null
    /**
     * Address of the most recent connect attempt. At disconnect it becomes lastDisconnectDevice,
     * and it is cleared by a factory reset.
     */
    private var lastConnectedDevice: String? = null
    /**
     * Used for three things: skipping the same A2DP device for three seconds after a drop,
     * choosing the only device allowed to reconnect while OTA is going, and deciding whether
     * dataHolder must be reset.
     */
    private var lastDisconnectDevice: LastDisconnectDevice? = null

    /**
     * Guards messageListeners only, because register and unregister can be called from any thread
     * while notification runs on the actor.
     */
    private val listenerLock = ReentrantLock()
    /**
     * Addresses of BLE devices the user dismissed with ignore. They are filtered out of every
     * later scan for as long as this object lives, and nothing here removes them.
     */
    private val ignoredBleDevices = mutableSetOf<String>()
    /**
     * Changed only through updateStatus. It must never become Connecting or Connected while
     * currentDevice is null.
     */
    private var _connectStatus: InternalConnectStatus = InternalConnectStatus.Idle
    /**
     * The public OTA state, rewritten by onStateChanged. Its isOtaGoing flag steers scanning,
     * reconnection and the handling of pairing responses.
     */
    private var _otaState: OtaState = OtaState.Available
    /**
     * Filled by the FirmwareVersion response and cleared on disconnect. It is one of the four
     * facts checkNecessaryInfo needs before Connected.
     */
    private var firmwareVersion: String? = null
    /**
     * Address handed to the OTA side by OnConnected and cleared by OnDisconnected. UserStartEvent
     * reads it with !!, so a start is only valid after an OnConnected.
     */
    private var address: String? = null
    /**
     * Set when a2dp was not free at connect time.
     */
    private var paired: Boolean = false
    /**
     * A StateFlow gives each new collector the latest value and skips a value equal to the
     * current one.
     */
    private val _appState =
        MutableStateFlow(
            DeviceManager.AppState(
                connectStatus = ConnectStatus.Idle,
                unpairedBleDevice = null,
                otaState = OtaState.Available,
            )
        )
    /**
     * The read-only view handed to callers. It changes only at the end of each actor event, so a
     * change of several fields inside one event is published as one new value.
     */
    override val appState: Flow<DeviceManager.AppState> = _appState.asStateFlow()
    /**
     * Mirrors the flow from bluetoothMonitor as delivered through BluetoothEnableChangeEvent.
     * Scanning starts only while it is true.
     */
    private var isBluetoothEnable = false

    /**
     * The last progress reported during transfer. It is reset to 0 when an OTA starts or the state
     * is reset, and it is kept for the Failed and LostConnection states.
     */
    private var transferProgress: Int = 0

    /**
     * Runs observeDeviceState for the currently connected OTA-capable device. It is cancelled and
     * replaced on every OnConnected.
     */
    private var observeJob: Job? = null

    /**
     * These flags record registration of the receivers. Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private var usbReceiverRegistered = false
    private var testReceiverRegistered = false

    /**
     * True while the UI has asked for A2DP scanning. It is one of the two reasons (the other being
     * a running OTA) that mayChangeDiscovering will start a scan.
     */
    private var startA2dpFromUi = false

    /**
     * Countdown job started on Transferred or Reboot. It is cancelled and replaced on each of
     * those, and cancelled on Done.
     */
    private var waitingRebootJob: Job? = null
    /**
     * Voice-prompt download in flight. While it is non-null, scanning stays off, and it is cleared
     * when its DownloadEvent arrives or when it is cancelled.
     */
    private var downloadingJob: Job? = null

    /**
     * Non-null from the moment a USB device is seen until its permission result comes back as an
     * event. isIdle treats that window as busy, so nothing else is connected meanwhile.
     */
    private var requestUsbPermissionJob: Job? = null

    /**
     * Chosen by device name on OnConnected and null for unsupported models. Most OTA events return
     * early while it is null.
     */
    private var _otaDeviceStrategy: OtaDeviceStrategy? = null

    /**
     * With UNLIMITED capacity, trySend does not fail for lack of room, only when the channel is
     * closed. That is why every public method can post from any thread and return at once. Because
     * events are handled one by one on this coroutine, the handlers below do not lock the fields
     * they change.
     */
    internal val eventChannel =
        appScope.actor<Event>(ioDispatcher, capacity = Channel.UNLIMITED) {
            // Each handler is awaited before the next event is read. An event posted from inside a
            // handler (for example UserStartEvent from a retry) therefore runs only after the
            // current one finishes.
            for (event in channel) {
                Timber.tag("DeviceManager").d("eventChannel: event=%s", event)
                when (event) {
                    is Event.ScanEvent -> handleScanEvent(event)
                    is Event.DeviceConnectEvent -> handleDeviceConnectEvent(event)
                    is Event.UnpairedBleDeviceEvent -> handleUnpairedBleDeviceEvent(event)
                    is Event.OtaEvent -> handleOtaEvent(event)
                }

                // A fresh AppState is built after every event, even one that changed nothing, and
                // the StateFlow drops it if it equals the current value.
                _appState.value =
                    DeviceManager.AppState(
                        connectStatus =
                            when (_connectStatus) {
                                InternalConnectStatus.Idle -> ConnectStatus.Idle
                                InternalConnectStatus.Connecting -> {
                                    // Safe only because updateStatus assigns currentDevice before
                                    // it sets _connectStatus to Connecting, and clears it only
                                    // together with Idle.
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

    private val deviceFinder: DeviceFinder
    private val deviceConnectListener: DeviceConnectListener
    private val usbReceiver: BroadcastReceiver
    private val testReceiver: BroadcastReceiver

    /**
     * Builds the scanner and the connection listener, then starts the Bluetooth and lifecycle
     * observation. It runs after eventChannel is created, so the callbacks wired here can post to
     * the actor right away.
     */
    init {
        // runBlocking blocks the constructing thread until the products are loaded. Only products
        // marked a2dpFree contribute pids to this first list.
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
        // The scanner calls back with each batch of found devices, and the batch is turned into
        // DevicesScannedEvent. 8429 is the same USB product id that UsbPermissionRequestedEvent
        // accepts.
        deviceFinder = DeviceFinder(
            application,
            3787,
            ParcelUuid.fromString("0000fddf-0000-1000-8000-00805f9b34fb"),
            deviceNames,
            lorvevelDeviceNames,
            listOf(8429),
            { eventChannel.trySend(Event.ScanEvent.DevicesScannedEvent(it)) }
        )
        // Connection callbacks are turned into events so that connection changes and responses are
        // handled in the same order as everything else on the actor.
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
                    // The trySend result is logged: success when queued, failure when it could not
                    // be sent, and closed when the actor has shut down.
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

        // Registered while the app is in the foreground (see onAppForeground). It only logs the
        // attach or detach intent; USB devices reach the connection logic through the scanner
        // instead.
        usbReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val extras = intent?.extras ?: return
                Timber.tag("DeviceManager").d("USBReceiver: onReceive action=%s, extra=%s", intent.action, extras)
            }
        }

        // Turns a broadcast carrying a JSON payload into the same ResponseEvent a real device
        // would produce. The "type.key" extra selects the response class.
        testReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val extras = intent?.extras ?: return
                Timber.tag("DeviceManager").d("TestReceiver: onReceive action=%s, extra=%s", intent.action, extras)
                // The receiver stops here when the payload extra is missing.
                val content = extras.getString("response.key") ?: return
                val type = extras.getString("type.key")
                // The product name extra is required; when it is absent, the !! throws inside
                // onReceive.
                val productName = extras.getString("product_name.key")!!
                Timber.tag("DeviceManager").d("TestReceiver: productName=%s, type=%s", productName, type)
                // An unknown or missing type is ignored. The "heartbeat" type needs no payload
                // decoding but still goes through the payload check above.
                when (type) {
                    "equalizer" -> {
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

        // From here on, connection callbacks reach the actor through deviceConnectListener.
        deviceConnectRepository.registerDeviceConnectListener(deviceConnectListener)
        // Collects the Bluetooth enabled flow on appScope with BluetoothEnableCollector, which is
        // given this instance, for the life of the scope.
        appScope.launch { bluetoothMonitor.isEnable().collect(BluetoothEnableCollector(this@DeviceManagerImpl)) }
        // Uses the process lifecycle, so the USB receiver follows the whole app coming to the
        // foreground or going to the background, not any single activity.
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
     * Read by notifyResponseListener and changed by register and unregister; every access goes
     * through listenerLock.
     */
    private val messageListeners = mutableSetOf<MessageListener>()

    /**
     * Tracks transfer timing, destination version and the final OTA outcome for analytics (see
     * logNewOtaState).
     */
    private val otaAnalyticsHelper = OtaAnalyticsHelper(analyticsRepository)
    /**
     * The detailed OTA state that strategies transition from. Changed only through
     * updateCurrentState or resetState, which also republish the public _otaState.
     */
    private var internalOtaState: InternalOtaState = InternalOtaState.Available
    /**
     * Remaining reboot wait, restored to the full rebootWaitingDuration by resetState. It is shown
     * as whole minutes in the Installing state.
     */
    private var rebootRemainTime = rebootWaitingDuration
    /**
     * Chosen by SetOtaType and used for the battery threshold, the maximum reboot wait and which
     * start path UserStartEvent takes.
     */
    private var otaType: OtaType = OtaType.Normal
    /**
     * Saved on every start so that a retry from Failed can replay the same parameters.
     */
    private var startParameter: OtaStartParameter = OtaStartParameter.Default



    private val logger get() = Timber.tag("DeviceManager")

    /**
     * Handles scan results, the Bluetooth switch, UI scan requests and USB permission results.
     * Every branch except the scan results ends by re-evaluating whether scanning should run.
     */
    private suspend fun handleScanEvent(event: Event.ScanEvent) {
        when (event) {
            is Event.ScanEvent.DevicesScannedEvent -> {
                handleScannedDevices(event.devices)
            }

            is Event.ScanEvent.BluetoothEnableChangeEvent -> {
                // Turning Bluetooth off stops the scan through mayChangeDiscovering, and turning
                // it on can restart it.
                isBluetoothEnable = event.enabled

                mayChangeDiscovering()
            }

            is Event.ScanEvent.ScanFromUiChangedEvent -> {
                startA2dpFromUi = event.start

                mayChangeDiscovering()
            }

            is Event.ScanEvent.UsbPermissionRequestedEvent -> {
                // Cleared before the checks below so that a denied or ignored request still frees
                // isIdle for the next scan.
                requestUsbPermissionJob = null

                // A connection or unpaired offer that appeared while permission was pending wins,
                // and the USB device is dropped.
                if (_connectStatus != InternalConnectStatus.Idle) return
                if (_unpairedBleDevice != null) return
                // Denial, and any exception thrown while requesting, arrive here as granted ==
                // false.
                if (!event.granted) return

                val usbDevice = event.usbDevice
                val deviceSn = usbDevice.serialNumber
                val otaGoing = _otaState.isOtaGoing

                // Only the Quantum Stream Wireless USB dongle is connected here
                if (usbDevice.productId != 8429) return
                if (deviceSn.isNullOrEmpty()) return
                // While an OTA is running, only reconnect the device that was being updated
                if (otaGoing && deviceSn != lastDisconnectDevice?.address) return

                // The serial number serves as the device address, and the product is looked up by
                // this fixed name.
                connectToUsbDevice(deviceSn, "QUANTUM STREAM WIRELESS")
            }
        }
    }


    /**
     * Handles link up, link down and device responses as reported by the connection repository.
     */
    private suspend fun handleDeviceConnectEvent(event: Event.DeviceConnectEvent) {
        when (event) {
            Event.DeviceConnectEvent.ConnectedEvent -> {
                // The !! relies on the Connecting status having set currentDevice before the
                // connect call that produced this event.
                val currentDevice = this.currentDevice!!

                // Only the low 16 bits of the phone CRC are sent. For example, 0x12345 becomes
                // 0x2345, and 0x1FFFF becomes 0xFFFF, which toShort turns into -1.
                deviceConnectRepository.sendMessage(
                        SyncCrcMessage(((deviceFinder.getPhoneCrc()) and 0xFFFF).toShort())
                )

                // paired was preset to true for A2DP and USB connections (a2dp not free), so their
                // dashboard info is requested at once. BLE devices wait for a PairingStatus
                // response first.
                if (paired) {
                    deviceConnectRepository.sendMessage(GetDashboardInfoMessage)
                }

                // Sync PID to db
                val product = productRepository.findByProductName(currentDevice.name)!!

                // Quantum 910 series of models without other PID
                if (product.isQuantum910Series() && product.otherIds.isNullOrEmpty()) {
                    // Quantum 910 series products with no other ids write the product pid
                    // directly, which fills one of the fields checkNecessaryInfo waits for.
                    quantumDeviceRepository.updatePid(
                            currentDevice.address,
                            product.pid
                    )
                }

                // Either promotes the connection straight to Connected or starts the timeout that
                // disconnects if info is still missing.
                checkNecessaryInfo(currentDevice.address)
            }

            Event.DeviceConnectEvent.DisconnectedEvent -> {
                // Read before cancelCheckJob so the last address can be recorded, because
                // cancelCheckJob moves the status to Idle.
                val lastConnectedDevice = this.lastConnectedDevice
                // With no previous connect attempt there is nothing to guard against, so the
                // record is cleared.
                lastDisconnectDevice = if (lastConnectedDevice != null) {
                    val quantumDevice = quantumDeviceRepository.selectByAddress(lastConnectedDevice)
                    LastDisconnectDevice(
                            lastConnectedDevice,
                            Clock.System.now(),
                            quantumDevice?.deviceMac
                    )
                } else {
                    null
                }

                // Cleared so that the next device must report its own firmware version before it
                // can become Connected.
                firmwareVersion = null

                // Cancels any open info timeout, clears paired and moves the status to Idle, which
                // also clears currentDevice and runs the OTA disconnect handling.
                cancelCheckJob()

                analyticsHelper.clear()
            }

            is Event.DeviceConnectEvent.ResponseEvent -> {
                val (productName, response) = event
                Timber.tag("DeviceManager").d("handleResponse: productName=%s, response=%s", productName, response)
                // Each consumer has its own try, so a throw in one still lets the next run. The
                // order is fixed: dataHolder first, then this class, then the link manager.
                try {
                    dataHolder.handleResponse(productName, response)
                } catch (e: Throwable) {
                    Timber.tag("DeviceManager").e(e, "handleDeviceConnectEvent: dataHolder.handleResponse failed")
                }
                try {
                    handleResponse(productName, response)
                } catch (e: Throwable) {
                    Timber.tag("DeviceManager").e(e, "handleDeviceConnectEvent: handleResponse failed")
                }

                try {
                    // The link manager is only told about responses while a device is current.
                    currentDevice?.let { linkDeviceManager.handleResponse(it, productName, response) }
                } catch (e: Throwable) {
                    Timber.tag("DeviceManager").e(e, "handleDeviceConnectEvent: linkDeviceManager.handleResponse failed")
                }
            }
        }
    }



    /**
     * Handles the user's connect and dismiss choices for the offered BLE device.
     */
    private suspend fun handleUnpairedBleDeviceEvent(event: Event.UnpairedBleDeviceEvent) {
        when (event) {
            Event.UnpairedBleDeviceEvent.ConnectEvent -> {
                // Ignored while another connection exists or a USB permission request is pending,
                // so the two cannot race.
                if (_connectStatus != InternalConnectStatus.Idle
                    || requestUsbPermissionJob != null
                ) {
                    return
                }
                // Only an offer still in Idle status can be connected. Connecting, Failed and
                // AuthRequired offers are left alone.
                val device = _unpairedBleDevice
                if (device == null
                    || device.status != UnpairedBleDevice.Status.Idle) {
                    return
                }
                // The device is stored with a2dpFree true, and updateToConnecting is passed true
                // as well, so paired starts false and the device must report pairing itself.
                quantumDeviceRepository.insert(device.address, device.name, true, device.pid, device.mid)
                val config = ConnectConfig.Ble(
                    address = device.address,
                    name = device.name,
                    pid = device.pid,
                    mid = device.mid
                )
                updateToConnecting(config, true)
                deviceConnectRepository.connect(config)
                // Set after updateToConnecting because updateStatus reads the offer. Connected
                // later clears the offer, and Idle turns it into Failed.
                _unpairedBleDevice = device.copy(status = UnpairedBleDevice.Status.Connecting)
            }

            is Event.UnpairedBleDeviceEvent.RemoveEvent -> {
                // ignore = true remembers the address so later scans skip it; otherwise the same
                // device can be offered again by a later scan.
                if (event.ignore) {
                    _unpairedBleDevice?.let {
                        ignoredBleDevices.add(it.address)
                    }
                }
                _unpairedBleDevice = null
                // With the offer gone, scanning may resume if the other conditions hold.
                mayChangeDiscovering()
            }
        }
    }

    /**
     * These public calls only queue an event and return; the state changes when the actor reaches
     * that event.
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

    /**
     * Runs on ON_START. The flag prevents a second registerReceiver call when the app returns to
     * the foreground without having unregistered.
     */
    private fun onAppForeground() {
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

    /**
     * Runs on ON_STOP and unregisters only when the receiver is known to be registered.
     */
    private fun onAppBackground() {
        if (usbReceiverRegistered) {
            application.unregisterReceiver(usbReceiver)
            Timber.tag(TAG).i("onAppBackground: usb receiver is unregistered")
            usbReceiverRegistered = false
        } else {
            Timber.tag(TAG).i("onAppBackground: usb receiver is not registered")
        }
    }

    /**
     * Called once per connection from ConnectedEvent. The stored device must exist (the connect
     * path inserts it first), otherwise the !! throws.
     */
    private suspend fun checkNecessaryInfo(address: String) {
        Timber.tag(TAG).d("checkNecessaryInfo: address=%s", address)
        val device = quantumDeviceRepository.selectByAddress(address)!!
        // The four facts are PID, MAC, firmware version and pairing. A USB device has PID and MAC
        // stored at connect time and paired preset, so it still needs its firmware version.
        if (device.pid != null && device.deviceMac != null && firmwareVersion != null && paired) {
            Timber.tag(TAG).d("checkNecessaryInfo: paired=%s, firmwareVersion=%s, device=%s", paired, firmwareVersion, device)
            updateStatus(InternalConnectStatus.Connected)
            return
        }

        // checkJob is assigned on the actor, and only while info is still missing.
        checkJob = appScope.launch {
            Timber.tag(TAG).d("checkNecessaryInfo: waiting info for 10s")
            // If the timer runs out, the repository is asked to disconnect. The resulting
            // DisconnectedEvent then cancels the check and returns the status to Idle.
            delay(CHECK_TIMEOUT_DURATION.seconds)
            Timber.tag(TAG).d("checkNecessaryInfo: timeout and disconnect")
            deviceConnectRepository.disconnect()
        }
    }

    /**
     * Called after each response that can supply one of the four facts. It does nothing outside
     * the check window, so late responses never re-promote a finished or cancelled connection.
     */
    private suspend fun mayFinishChecking() {
        if (checkJob == null) return

        val device = currentDevice?.let { quantumDeviceRepository.selectByAddress(it.address) }
        Timber.tag(TAG).d("mayFinishChecking: paired=%s, firmwareVersion=%s, device=%s", paired, firmwareVersion, device)
        // Same four conditions as checkNecessaryInfo, but the device is looked up again because
        // the response may just have written PID or MAC.
        if (device != null && device.pid != null && device.deviceMac != null && firmwareVersion != null && paired) {
            // The timer is cancelled and awaited before Connected, so it cannot disconnect a
            // connection that has just completed.
            checkJob?.cancelAndJoin()
            checkJob = null

            updateStatus(InternalConnectStatus.Connected)
        }
    }

    /**
     * Called on disconnect. The next connection starts with paired false unless updateToConnecting
     * sets it again.
     */
    private suspend fun cancelCheckJob() {
        checkJob?.cancelAndJoin()
        checkJob = null
        paired = false
        updateStatus(InternalConnectStatus.Idle)
    }

    /**
     * Listeners are kept in a set, so registering the same listener twice has no effect.
     */
    override fun registerMessageListener(listener: MessageListener) {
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




    /**
     * Called after nearly every state change. It decides from the current fields alone whether the
     * scanner should run, so its result does not depend on the order of calls.
     */
    private suspend fun mayChangeDiscovering() {
        val isOtaGoing = _otaState.isOtaGoing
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
        // Example: the UI asked to scan, Bluetooth is on, the status is Idle, nothing is offered
        // and no download runs, so the scan starts. Setting any offer or starting a download flips
        // it to stopScan on the next call.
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
     * The single way to change _connectStatus. The steps run in a fixed order and each later step
     * reads what the earlier ones set.
     */
    private suspend fun updateStatus(newStatus: InternalConnectStatus, config: ConnectConfig? = null) {
        Timber.tag("DeviceManager").d("updateStatus: newStatus=%s", newStatus)
        // currentDevice must be set before _connectStatus changes, because the actor dereferences
        // it when publishing Connecting or Connected. requireNotNull throws if Connecting comes
        // without a config.
        when (newStatus) {
            InternalConnectStatus.Idle -> {
                currentDevice = null
            }

            InternalConnectStatus.Connected -> {
                // Do nothing
            }

            InternalConnectStatus.Connecting -> {
                currentDevice = requireNotNull(config).toCurrentDevice()
            }
        }
        _connectStatus = newStatus
        // Any status other than Idle stops the scanner, so no further scan batches are started
        // once a connect begins.
        mayChangeDiscovering()
        when (newStatus) {
            // The equalizer manager is torn down on Idle and created on Connected with the
            // device's stored pid and name; Connecting leaves it untouched.
            InternalConnectStatus.Idle -> equalizerManager.value.onDestroy()
            InternalConnectStatus.Connected -> {
                // The pid !! holds because Connected is reached only after checkNecessaryInfo or
                // mayFinishChecking confirmed pid is stored.
                val address = currentDevice!!.address
                val quantumDevice = quantumDeviceRepository.selectByAddress(address)!!
                equalizerManager.value.onCreate(address, quantumDevice.pid!!, quantumDevice.name)
            }

            InternalConnectStatus.Connecting -> {
                // Do nothing
            }
        }
        // The existing strategy sees the new connect status first. During a running OTA the
        // strategy survives a disconnect (see handleOtaWhenConnectStatusChanged), so it also sees
        // the reconnection.
        handleOtaConnectStatusChanged()
        onConnectStatusChanged(newStatus)
        // Runs last, so OnConnected builds a new strategy, or OnDisconnected clears it, only after
        // the old one has seen the change.
        handleOtaWhenConnectStatusChanged(newStatus, currentDevice?.address)
    }

    private suspend fun onConnectStatusChanged(newStatus: InternalConnectStatus) {
        handleUnpairedDeviceWhenConnectStatusChanged(newStatus)
        handleAnalytics(newStatus)
    }

    /**
     * Keeps the offered device in step with the connection: a connect that falls back to Idle
     * marks the offer Failed, and a successful connection removes the offer.
     */
    private suspend fun handleUnpairedDeviceWhenConnectStatusChanged(connectStatus: InternalConnectStatus) {
        Timber.tag("DeviceManager").d("handleUnpairedDeviceWhenConnectStatusChanged: connectStatus=%s", connectStatus)
        val unpairedBleDevice = _unpairedBleDevice
        Timber.tag("DeviceManager").i("handleUnpairedDeviceWhenConnectStatusChanged: unpairedBleDevice=%s", unpairedBleDevice)
        unpairedBleDevice ?: return
        when (connectStatus) {
            InternalConnectStatus.Idle -> {
                // Also covers an offer that was never the device being connected. Any offer still
                // present when the status reaches Idle is marked Failed.
                _unpairedBleDevice = unpairedBleDevice.copy(status = UnpairedBleDevice.Status.Failed)
            }

            InternalConnectStatus.Connected -> {
                _unpairedBleDevice = null
            }

            InternalConnectStatus.Connecting -> {
                // Do nothing
            }
        }
        // Re-evaluated because clearing the offer can allow scanning again.
        mayChangeDiscovering()
    }




    /**
     * Translates connect-status changes into OnConnected and OnDisconnected for the OTA state
     * machine.
     */
    private suspend fun handleOtaWhenConnectStatusChanged(connectStatus: InternalConnectStatus, address: String?) {
        // While OTA is going, a disconnect is not passed on. The strategy, address and OTA state
        // are kept so that the reconnecting device can continue or finish the update.
        if (_otaState.isOtaGoing) {
            return
        }
        val event = when (connectStatus) {
            InternalConnectStatus.Connected -> Event.OtaEvent.OnConnected(address!!)
            InternalConnectStatus.Idle -> Event.OtaEvent.OnDisconnected
            InternalConnectStatus.Connecting -> return
        }
        handleOtaEvent(event)
    }


    /**
     * Reports connected or not on every change, reports the device name whenever a device is
     * current, and reports the pid only once Connected.
     */
    private suspend fun handleAnalytics(newStatus: InternalConnectStatus) {
        val isDeviceConnected = newStatus == InternalConnectStatus.Connected
        analyticsRepository.setDeviceConnected(isDeviceConnected)

        val currentDevice = this.currentDevice
        currentDevice?.let {
            analyticsRepository.setDeviceNameList(listOf(it.name))
        }
        if (currentDevice == null || !isDeviceConnected) {
            return
        }
        // Takes only the first value of the pid flow, and nothing is reported when that value is
        // null.
        quantumDeviceRepository.selectPidByAddress(currentDevice.address).firstOrNull()?.let {
            analyticsRepository.setDevicePid(it)
        }
    }

    /**
     * Prepares state for a new connection before the repository is asked to connect.
     */
    private suspend fun updateToConnecting(config: ConnectConfig, a2dpFree: Boolean) {
        val lastDisconnectDevice = lastDisconnectDevice
        if (lastDisconnectDevice != null) {
            // Cached responses in dataHolder are reset only when a different device connects after
            // a disconnect. Reconnecting to the same address keeps them.
            if (lastDisconnectDevice.address != config.address) {
                dataHolder.reset()
            }
        }
        // A device that is not a2dp free is treated as already paired, which sends
        // GetDashboardInfoMessage on connect and satisfies the pairing condition of the info
        // check.
        paired = !a2dpFree
        updateStatus(InternalConnectStatus.Connecting, config)
        // Recorded after the status update so that a later disconnect knows which address dropped.
        lastConnectedDevice = config.address
    }

    /**
     * A factory reset forgets the last device, so it is neither skipped by the three-second guard
     * nor treated as the OTA reconnection target.
     */
    override fun sendMessage(message: Message) {
        if (message == SetFactoryReset) {
            lastConnectedDevice = null
            lastDisconnectDevice = null
        }
        deviceConnectRepository.sendMessage(message)
    }


    /**
     * Auto-connect is allowed only with no connection, no pending USB permission request and no
     * device offered.
     */
    private fun isIdle(): Boolean =
        _connectStatus == InternalConnectStatus.Idle
            && requestUsbPermissionJob == null
            && _unpairedBleDevice == null


    /**
     * Handles one scanner batch in two passes. A2DP and USB devices are handled first, in scan
     * order, and the first one accepted ends the batch. BLE devices are then filtered and ranked.
     */
    private suspend fun handleScannedDevices(devices: List<FoundedDevice>) {
        for (device in devices) {
            when (device) {
                is A2dpDevice -> {
                    // Returns rather than continuing, because once any connection or request
                    // exists, no later device in this batch can be used.
                    if (isIdle().not()) return
                    val lastDevice = lastDisconnectDevice
                    // Skip the device that was disconnected less than 3 seconds ago
                    if (lastDevice != null && lastDevice.address == device.address &&
                        lastDevice.disconnectTime + 3.toDuration(DurationUnit.SECONDS) >= Clock.System.now()
                    ) {
                        Timber.tag("DeviceManager").d("handleScannedDevices: a2dp, scanned last connected device")
                        // Example: a device dropped at t = 10.0 s is skipped by a scan at 12.5 s
                        // (13.0 ≥ 12.5) and accepted at 13.5 s.
                        continue
                    }
                    val isOtaGoing = _otaState.isOtaGoing
                    // During OTA only the address that dropped may reconnect. The check uses the
                    // address variable, so with no recorded drop every A2DP device is skipped
                    // while OTA is going.
                    if (isOtaGoing && device.address != lastDevice?.address) {
                        Timber.tag("DeviceManager").d("handleA2dpDevices: a2dp, ota going, but scanned another device")
                        continue
                    }
                    // Unknown Bluetooth names, and products matching neither branch below, fall
                    // through to the next device.
                    val product = productRepository.findByBluetoothName(device.name) ?: continue
                    Timber.tag("DeviceManager").d(
                        "handleScannedDevices: a2dp, device(address=%s, product=%s)",
                        device.address,
                        product.name,
                    )
                    val name = product.name
                    if (product.isHMProtocolBTDevice()) {
                        connectToA2dpDevice(ConnectConfig.Bluetooth(device.address, name))
                        // The first accepted A2DP device ends the whole batch, including the BLE
                        // pass.
                        return
                    }
                    if (product.isLorvevel() && product.connectConfig.connectType == ConnectType.BT) {
                        connectToA2dpDevice(ConnectConfig.Lorvevel(device.address, name))
                        return
                    }
                }

                is com.galrifen.jbl.core.scanner.UsbDevice -> {
                    if (isIdle().not()) return
                    // Sets requestUsbPermissionJob, which makes isIdle false, so every later
                    // device in the loop and the BLE pass return at once.
                    requestUsbPermissionJob = startRequestingUsbPermissionJob(device.usbDevice)
                }

                is BleDevice -> {}
            }
        }
        // Checked again because the A2DP or USB branches may have started a request without
        // returning.
        if (isIdle().not()) return

        // Example: BLE devices at -70, -50 and -40 dBm, none of them Lorvevel, leave -40 then -50;
        // the -70 one is dropped, while a Lorvevel device at -70 would be kept.
        val target = devices.filterIsInstance<BleDevice>()
            .filter {
                it.bluetoothDevice.address !in ignoredBleDevices
            }.filter {
                // Non-Lorvevel devices must be close, with RSSI of at least -55 dBm; Lorvevel devices
                // pass at any strength. The !! throws if the PID has no known product.
                productRepository.findByPid(it.pid)!!.isLorvevel() || it.rssi >= -55
            }.sortedByDescending { it.rssi }

        // Devices are tried strongest first, and the first one connected or offered ends the
        // method.
        for (bleDevice in target) {
            val product = productRepository.findByPid(bleDevice.pid)!!
            Timber.tag("DeviceManager").i(
                "handleBleDevice: ble device found, address=%s, pid=%s, name=%s",
                bleDevice.bluetoothDevice.address,
                bleDevice.pid,
                product.name,
            )
            val isOtaGoing = _otaState.isOtaGoing
            // A device that passes the CRC check is connected directly without user confirmation,
            // except during OTA, where only the address that dropped qualifies.
            if (bleDevice.crcPass) {
                val bluetoothAddress = bleDevice.bluetoothDevice.address
                if (isOtaGoing && bluetoothAddress != lastDisconnectDevice?.address) {
                    Timber.tag("DeviceManager").i("handleBleDevice: ota going, but scanned another device")
                } else {
                    // Lorvevel devices are connected with a2dpFree false; all other products get
                    // true.
                    connectToBleDevice(device = bleDevice, product = product, a2dpFree = product.isLorvevel().not())
                    return
                }
            } else {
                // Lorvevel devices that fail the CRC check are never connected or offered for
                // pairing.
                if (!product.isLorvevel()) {
                    // Outside OTA, the strongest non-Lorvevel device that fails the CRC check is
                    // offered to the user instead of connected, and the scan stops because the
                    // offer is now set.
                    if(!isOtaGoing) {
                        _unpairedBleDevice = UnpairedBleDevice(
                            address = bleDevice.bluetoothDevice.address,
                            pid = bleDevice.pid,
                            mid = bleDevice.mid,
                            name = product.name,
                            showName = product.showName,
                            status = UnpairedBleDevice.Status.Idle,
                        )
                        mayChangeDiscovering()
                        return
                    }
                    Timber.tag("DeviceManager").d("handleBleDevice: ota going, but crc is not pass")
                    // OTA in progress: reconnect only to the device that was disconnected
                    lastDisconnectDevice?.let { lastDisconnectDevice ->
                        if (bleDevice.bluetoothDevice.address == lastDisconnectDevice.address) {
                            Timber.tag("DeviceManager").i("handleBleDevice: ota going, device is found")
                            // During OTA the device that dropped is reconnected even though it
                            // fails the CRC check, with a2dpFree true, so pairing must again be
                            // reported.
                            connectToBleDevice(device = bleDevice, product = product, a2dpFree = true)
                            return
                        }
                    }
                    Timber.tag("DeviceManager").d("handleBleDevice: ota going, but scanned another device")
                }
            }
        }
        // Reached only when no device was connected or offered, so the scan state is settled from
        // the current fields.
        mayChangeDiscovering()
    }




    /**
     * Stores the device by address and name only. PID, MAC, firmware and pairing must come from
     * responses, and pairing is preset because a2dpFree is false.
     */
    private suspend fun connectToA2dpDevice(connectConfig: ConnectConfig) {
        quantumDeviceRepository.insert(
            address = connectConfig.address,
            name = connectConfig.name
        )

        updateToConnecting(connectConfig, false)

        deviceConnectRepository.connect(connectConfig)
    }

    /**
     * USB devices are connected under a fixed product name with their serial number as the
     * address.
     */
    private suspend fun connectToUsbDevice(
        serialNumber: String,
        name: String
    ) {
        // The !! requires the product list to contain that name.
        val product = productRepository.findByProductName(name)!!
        quantumDeviceRepository.insert(
            address = serialNumber,
            name = product.name
        )
        // PID and MAC are written before connecting, so only the firmware version is left for
        // checkNecessaryInfo.
        quantumDeviceRepository.updatePid(
            address = serialNumber,
            pid = product.pid
        )

        // USB devices use their serial number in place of a MAC address
        quantumDeviceRepository.updateMac(
            address = serialNumber,
            mac = serialNumber
        )

        val connectConfig = ConnectConfig.Usb(
            address = serialNumber,
            name = product.name,
            pid = product.pid
        )
        // With a2dpFree false, paired is preset to true, as for A2DP.
        updateToConnecting(connectConfig, false)

        deviceConnectRepository.connect(connectConfig)
    }

    /**
     * The PID and mid come from the advertisement and are stored with the device. a2dpFree decides
     * whether pairing must be reported before Connected.
     */
    private suspend fun connectToBleDevice(
        device: BleDevice,
        product: Product,
        a2dpFree: Boolean
    ) {
        quantumDeviceRepository.insert(
            address = device.bluetoothDevice.address,
            name = product.name,
            a2dpFree = a2dpFree,
            pid = device.pid,
            mid = device.mid
        )

        val connectConfig = ConnectConfig.Ble(
            address = device.bluetoothDevice.address,
            name = product.name,
            pid = device.pid,
            mid = device.mid
        )
        // The repository insert comes before connect, so the stored device already exists when
        // ConnectedEvent calls checkNecessaryInfo.
        updateToConnecting(connectConfig, a2dpFree)

        deviceConnectRepository.connect(connectConfig)
    }



	/**
	 * Applies one device response to the stored device and connection state, then notifies
	 * listeners and analytics. Responses that arrive with no current device only reach the
	 * listeners.
	 */
	private suspend fun handleResponse(productName: String, response: Response) {
		Timber.tag(TAG).d("handleResponse: response=%s", response)
		// decide what to do
		when (response) {
			is Mac -> {
				// directly save mac
				val device = currentDevice
				if (device != null) {
					quantumDeviceRepository.updateMac(address = device.address, mac = response.address)
					// A new MAC may complete the four facts, so the check is retried.
					mayFinishChecking()
				}
			}

			is ProductId -> {
				val device = currentDevice
				if (device != null) {
					// Lowercased before lookup and storage, so PIDs are compared and saved in
					// lowercase. A PID whose product name differs from the responding product is
					// logged and not stored.
					val pid = response.pid.lowercase()
					// check pid matches product name
					val product = productRepository.findByPid(pid)
					if (product == null || product.name != productName) {
						Timber.tag(TAG).e("handleResponse: unexpected pid(%s)", pid)
					} else {
						quantumDeviceRepository.updatePid(address = device.address, pid = pid)
						mayFinishChecking()
					}
				}
			}

			is ColorId -> {
				// directly save mid
				val device = currentDevice
				if (device != null) {
					quantumDeviceRepository.updateMid(address = device.address, mid = response.mid)
				}
			}

			is PairingStatus -> {
				// The reported value replaces paired, so a device preset as paired can still clear
				// it.
				paired = response.paired
				if (response.paired) {
					// device is paired, go to check next thing
					deviceConnectRepository.sendMessage(message = GetDashboardInfoMessage)
					// A paired device gets its dashboard info requested and may now complete the
					// info check.
					mayFinishChecking()
				} else {
					// During OTA an unpaired report neither offers the device nor changes the
					// offer; paired simply stays false.
					if (_otaState.isOtaGoing) {
						// ignore while OTA is going
					} else {
						val device = currentDevice
						if (device is CurrentDevice.Ble) {
							Timber.tag(TAG).i(
								"handleResponse: unpaired, auth required, device=%s",
								device.address,
							)
							// which means, auth is required
							val pid = device.pid
							// The stored device and its mid must exist (connectToBleDevice stores
							// them), otherwise the !! throws.
							val qDevice = quantumDeviceRepository.selectByAddress(address = device.address)!!
							val product = productRepository.findByProductName(name = qDevice.name)!!
							val mid = qDevice.mid!!
							// The device that just connected becomes an AuthRequired offer.
							// Setting it stops scanning and blocks auto-connect until the user
							// acts, and the info timeout keeps running meanwhile.
							_unpairedBleDevice = UnpairedBleDevice(
								address = device.address,
								pid = pid,
								mid = mid,
								name = product.name,
								showName = product.showName,
								status = UnpairedBleDevice.Status.AuthRequired
							)
							mayChangeDiscovering()
						}
					}
				}
			}

			is FirmwareVersion -> {
				// The version is stored even when no check is open; mayFinishChecking then returns
				// at once.
				this.firmwareVersion = response.version
				mayFinishChecking()
			}

			is EqualizerSettings -> {
				// This early return, and the one for a missing product below, also skip the
				// listener notification and analytics at the end of the method.
				val device = currentDevice ?: run {
					Timber.tag(TAG).d("EqualizerSettings: current device is null")
					return
				}
				val dbDevice = quantumDeviceRepository.selectByAddress(address = device.address)
				val product = dbDevice?.let { productRepository.findByProductName(name = it.name) }
				if (product == null) {
					Timber.tag(TAG).d("EqualizerSettings: product not found, name=%s", device.name)
					return
				}
				val category = response.category
				// only record preset and custom
				val needSave = category.categoryIsPreset() ||
						category.categoryIsCustom()
				if (needSave) {
					// add to equalizer database
					Timber.tag(TAG).d("EqualizerSettings: addEqualizerIfNotExists")
					// Only preset and custom categories are passed to the equalizer manager, and
					// any failure there is logged without stopping the listener notification
					// below.
					runCatching {
						equalizerManager.value.checkDeviceEqualizer(
							name = response.name,
							category = response.category,
							leftGain = response.leftGain,
							rightGain = response.rightGain,
							bands = response.iirParams.map {
								CustomEqualizer.Band(
									frequency = it.frequency,
									gain = it.gain,
									type = it.type,
									q = it.q,
								)
							}
						)
						Timber.tag(TAG).d("EqualizerSettings: addEqualizerIfNotExists success")
					}.onFailure {
						Timber.tag(TAG).e(it, "EqualizerSettings: addEqualizerIfNotExists failed")
					}
				}
			}

			is GestureInfos -> {
				Timber.tag(TAG).d("handleResponse: gestures(legacy)=%s", response.gestures.map { it.toLegacyString() })
				Timber.tag(TAG).d("handleResponse: gestures(protocol5)=%s", response.gestures.map { it.toString() })
			}

			is LightFrameInfo -> {
				val currentDevice = this.currentDevice
				if (currentDevice == null) {
					Timber.tag(TAG).d("current device is null")
				} else {
					val logo = response.logo
					val ring = response.ring
					val notch = response.notch
					// Lighting is updated only when the logo, ring and notch parts are all present
					// and the device has a stored pid.
					if (logo == null || ring == null || notch == null) {
						Timber.tag(TAG).e("sdk error, could not found all parts' config")
					} else {
						val pid = quantumDeviceRepository.selectByAddress(address = currentDevice.address)?.pid
						if (pid != null) {
							lightingRepository.value.updateCustomLighting(
								pid = pid,
								logo = logo,
								ring = ring,
								notch = notch,
							)
						}
					}
				}
			}

			is AppAliveHeartbeatRequestFromDevice -> {
				// The device's keep-alive request is answered directly, with no state change.
				deviceConnectRepository.sendMessage(message = SendHeartbeatMessage)
			}

			else -> {}
		}

		// Reached for every response type, including ones ignored above, unless an earlier branch
		// returned.
		notifyResponseListener(response = response)
		// analytics failures are only logged
		try {
			analyticsHelper.analyticsResponse(response = response)
		} catch (e: Throwable) {
			Timber.tag(TAG).e(e, "analyticsResponse")
		}
	}




    /**
     * Copies the listeners under the lock and calls them outside it. A listener may therefore
     * register or unregister during the callback without changing this pass, and a throwing
     * listener is logged while the others are still called.
     */
    private fun notifyResponseListener(response: Response) {
        listenerLock.withLock {
                    messageListeners.toPersistentList()
                }
                .forEach { listener ->
                    runCatching { listener.onResponse(response) }
                        .onSuccess {
                            Timber.tag(TAG)
                                .d("notifyResponseListener: success, response=%s, listener=%s", response, listener)
                        }
                        .onFailure { e ->
                            Timber.tag(TAG)
                                .e(e, "notifyResponseListener: failed, response=%s, listener=%s", response, listener)
                        }
                }
    }

    /**
     * Asks for permission on appScope so the actor is not blocked while the user decides. The
     * answer comes back as an event, so the result is handled in order with other events.
     */
    private fun startRequestingUsbPermissionJob(usbDevice: UsbDevice): Job {
        return appScope.launch {
            eventChannel.trySend(
                Event.ScanEvent.UsbPermissionRequestedEvent(
                    usbDevice = usbDevice,
                    granted =
                        runCatching { application.requestUsbPermission(usbDevice) }.getOrDefault(false),
                ),
            )
        }
    }

    /**
     * 设置 OTA 类型
     *
     * @param otaType OTA 类型
     */
    override fun setOtaType(otaType: OtaType) {
        eventChannel.trySend(Event.OtaEvent.SetOtaType(otaType))
    }

    /**
     * 启动 OTA
     *
     * @param startParameter 启动参数
     */
    override fun startOta(startParameter: OtaStartParameter) {
        eventChannel.trySend(Event.OtaEvent.UserStartEvent(startParameter))
    }

    /** 取消 OTA */
    override fun cancelOta() {
        eventChannel.trySend(Event.OtaEvent.UserCancelEvent)
    }

    /** 重试 OTA */
    override fun retryOta() {
        eventChannel.trySend(Event.OtaEvent.UserRetryEvent)
    }

    /** 完成 OTA */
    override fun doneOta() {
        eventChannel.trySend(Event.OtaEvent.UserDoneEvent)
    }



    // Moves the OTA state machine along for each incoming OTA event.
    private suspend fun handleOtaEvent(event: Event.OtaEvent) {
        // The OTA state machine. Device status, progress, battery or dongle changes, download
        // results, user actions and reboot countdown ticks each move internalOtaState, and every
        // move is republished through updateCurrentState.
        Timber.tag("DeviceManager").d("handleOtaEvent: event=%s", event)
        when (event) {
            is OnConnected -> {
                // address is set and the strategy chosen for the newly connected device. An
                // unsupported model gets null, which makes most later OTA events no-ops.
                address = event.address
                _otaDeviceStrategy = createOtaDeviceStrategy(event.address)
                // The previous observer is cancelled and awaited before the new one starts, so two
                // observers never feed events at once.
                observeJob?.cancelAndJoin()
                observeJob = null
                observeJob = startObserve()
            }

            // Reached only when no OTA is going (see handleOtaWhenConnectStatusChanged). It
            // returns the state to Available with progress 0 and the full reboot wait.
            OnDisconnected -> {
                address = null
                _otaDeviceStrategy = null
                resetState()
            }

            is OtaStatusEvent -> {
                val strategy = _otaDeviceStrategy ?: return
                // The strategy decides from the current state and the device status. A null result
                // means the status causes no transition.
                val newOtaState = strategy.transferToNewState(internalOtaState, event.status)
                Timber.tag("DeviceManager").i("OtaStatusEvent: newOtaState=%s", newOtaState)
                newOtaState ?: return
                when (newOtaState) {
                    NewOtaState.Started -> {
                        //no-op
                    }

                    NewOtaState.Transferred -> {
                        updateCurrentState(InternalOtaState.Transferred)
                        // Each Transferred or Reboot restarts the countdown from the otaType
                        // maximum, so a repeated status extends the wait instead of running two
                        // timers.
                        waitingRebootJob?.cancelAndJoin()
                        waitingRebootJob = null
                        waitingRebootJob = startWaitingRebootJob(maxRebootoWaitingDuration = otaType.maxRebootWaitingDuration)
                    }

                    NewOtaState.Reboot -> {
                        updateCurrentState(InternalOtaState.Reboot)
                        waitingRebootJob?.cancelAndJoin()
                        waitingRebootJob = null
                        waitingRebootJob = startWaitingRebootJob(maxRebootoWaitingDuration = otaType.maxRebootWaitingDuration)
                    }

                    NewOtaState.Cancelled -> {
                        updateCurrentState(InternalOtaState.Cancelled)
                    }

                    NewOtaState.Failed -> {
                        updateCurrentState(InternalOtaState.Failed)
                    }

                    NewOtaState.Done -> {
                        // The countdown is cancelled before Done is published, so it cannot report
                        // LostConnection afterwards.
                        waitingRebootJob?.cancelAndJoin()
                        waitingRebootJob = null
                        updateCurrentState(InternalOtaState.Done)
                    }

                    NewOtaState.LostConnection -> {
                        updateCurrentState(InternalOtaState.LostConnection)
                    }
                }
            }

            is OtaProgressEvent -> {
                // Progress is ignored without a strategy. Otherwise it is stored and republished
                // whatever the current state.
                _otaDeviceStrategy ?: return
                updateTransferredProgress(event.progress)
            }

            is ConnectStatusEvent -> {
                handleOtaConnectStatusChanged()
            }

            is BatteryChangeEvent,
            is DongleChangeEvent,
            is SetOtaType,
                -> {
                // Without a strategy these events are dropped, including SetOtaType, whose otaType
                // is then not recorded.
                val strategy = _otaDeviceStrategy ?: return
                if (event is SetOtaType) {
                    otaType = event.otaType
                }
                // In the readiness states, battery and dongle are checked again against the
                // threshold for the current otaType, and the result maps one to one onto the
                // internal state.
                if (listOf<InternalOtaState>(
                        LowBattery,
                        NoDongle,
                        NoBaseStation,
                        NoDongleLowBattery,
                        NoBaseStationLowBattery,
                        Available,
                    ).contains(internalOtaState)
                ) {
                    val newState: InternalOtaState =
                        when (strategy.checkBatteryAndDongleConnected(batteryThresholdValue = otaType.batteryThresholdValue)) {
                            OtaBatteryDongleState.LowBattery -> LowBattery
                            OtaBatteryDongleState.NoDongle -> NoDongle
                            OtaBatteryDongleState.NoBaseStation -> NoBaseStation
                            OtaBatteryDongleState.NoDongleLowBattery -> NoDongleLowBattery
                            OtaBatteryDongleState.NoBaseStationLowBattery -> NoBaseStationLowBattery
                            OtaBatteryDongleState.Available -> Available
                        }
                    updateCurrentState(newState)
                } else if (internalOtaState == Downloading) {
                    // During a download, any loss of battery or dongle readiness fails the OTA and
                    // cancels the download. Other states ignore these events.
                    when (strategy.checkBatteryAndDongleConnected(batteryThresholdValue = otaType.batteryThresholdValue)) {
                        OtaBatteryDongleState.Available -> {
                            //no-op
                        }

                        else -> {
                            updateCurrentState(Failed)
                            downloadingJob?.cancelAndJoin()
                            downloadingJob = null
                        }
                    }
                }
            }

            is DownloadEvent -> {
                // Cleared first so scanning can resume. The result is used only if the state is
                // still Downloading; a download that was cancelled or failed in the meantime is
                // ignored.
                downloadingJob = null
                if (internalOtaState == Downloading) {
                    when (val downloadResult = event.downloadResult) {
                        is DownloadResult.Success -> {
                            updateCurrentState(Transferring)
                            val otaPath = downloadResult.file.absolutePath
                            // The downloaded voice-prompt file is sent through the same
                            // HeadbandOtaMessage as a firmware update, with fixed version strings
                            // and an extra reply option.
                            val upgradeInfo = UpgradeInfo(
                                fwVersion = "1.0.0",
                                onlineVersion = "9.9.9",
                                filePath = otaPath,
                                extra = mapOf("replyTopicsType" to 2),
                            )
                            Timber.tag("DeviceManager").i("DownloadEvent: upgradeInfo=%s", upgradeInfo)
                            sendMessage(HeadbandOtaMessage(upgradeInfo = upgradeInfo))
                        }

                        DownloadResult.Failed -> {
                            updateCurrentState(DownloadFailed)
                        }
                    }
                }
            }

            UserCancelEvent -> {
                Timber.tag("DeviceManager").d("UserCancelEvent: current=%s", internalOtaState)
                // A download, or a download that failed, is abandoned locally and the readiness
                // check runs again through BatteryChangeEvent. A transfer is cancelled by message,
                // and its state change comes from the device's later status.
                if (
                    listOf<InternalOtaState>(
                        Downloading,
                        DownloadFailed,
                    ).contains(internalOtaState)
                ) {
                    downloadingJob?.cancelAndJoin()
                    downloadingJob = null
                    updateCurrentState(Available)
                    handleOtaEvent(BatteryChangeEvent)

                } else if (internalOtaState == Transferring) {
                    Timber.tag("DeviceManager").d("UserCancelEvent: cancel")
                    sendMessage(HeadbandOtaCancelMessage)
                }
            }

            UserRetryEvent -> {
                // A retry after disconnect only returns a failed OTA to Available. The readiness
                // check then returns at once unless a strategy is still set.
                when (_connectStatus) {
                    Idle -> {
                        if (_otaState.isFailed) {
                            updateCurrentState(Available)
                            handleOtaEvent(BatteryChangeEvent)
                        }
                    }

                    Connecting -> {
                        //no-op
                    }

                    Connected -> {
                        // Connected implies OnConnected ran, but the strategy is still null for
                        // unsupported models, and the !! throws in that case.
                        _otaDeviceStrategy!!
                            .run {
                                when (checkBatteryAndDongleConnected(batteryThresholdValue = otaType.batteryThresholdValue)) {
                                    OtaBatteryDongleState.LowBattery -> updateCurrentState(LowBattery)
                                    OtaBatteryDongleState.NoDongle -> updateCurrentState(NoDongle)
                                    OtaBatteryDongleState.NoBaseStation -> updateCurrentState(NoBaseStation)
                                    OtaBatteryDongleState.NoDongleLowBattery -> updateCurrentState(NoDongleLowBattery)
                                    OtaBatteryDongleState.NoBaseStationLowBattery -> updateCurrentState(NoBaseStationLowBattery)
                                    OtaBatteryDongleState.Available -> {
                                        // When ready and the last attempt failed, the start is
                                        // replayed with the saved parameters. It is queued, so it
                                        // runs after this event. A ready device in any other state
                                        // stays as it is.
                                        if (internalOtaState == Failed) eventChannel.trySend(UserStartEvent(startParameter))
                                    }
                                }
                            }
                    }
                }
            }

            is UserStartEvent -> {
                // Progress is reset and Downloading published before the connection check, so a
                // start without a connection shows LostConnection with progress 0.
                startParameter = event.startParameter
                transferProgress = 0
                updateCurrentState(Downloading)
                when (_connectStatus) {
                    Idle,
                    Connecting,
                        -> {
                        updateCurrentState(LostConnection)
                        return
                    }

                    Connected -> {
                        //no-op
                    }
                }
                // address comes from OnConnected. Both !! throw if no device was announced or the
                // stored record is missing.
                val device = quantumDeviceRepository.selectByAddress(this.address!!)!!
                // With no stored pid, the lambda sets Failed and returns from handleOtaEvent
                // before requireNotNull can throw.
                val pid = requireNotNull(device.pid) {
                    updateCurrentState(Failed)
                    return
                }
                when (otaType) {
                    // Smart switch has no package transfer. It publishes Transferring, moves at
                    // once through the strategy as if the device had reported Reboot (which starts
                    // the countdown), and then sends the switch info.
                    OtaType.SmartSwitch -> {
                        updateCurrentState(Transferring)
                        val smartSwitchInfo =
                            (event.startParameter as? OtaStartParameter.SmartSwitch)
                                ?.info
                                ?: run {
                                    updateCurrentState(Failed)
                                    return
                                }
                        Timber.tag("DeviceManager").i("UserStartEvent: ota, smartSwitchInfo=%s", smartSwitchInfo)
                        handleOtaEvent(OtaStatusEvent(OtaStatus.Reboot))
                        sendMessage(SetSmartSwitchStatus(smartSwitchInfo = smartSwitchInfo))
                        return
                    }

                    OtaType.Normal -> {
                        updateCurrentState(Transferring)
                        // Both lookups must succeed; a missing firmware info or package file
                        // throws here, after Transferring has already been published.
                        val firmwareInfo = otaRepository.otaInfo(productName = device.name, pid = pid).first()!!
                        val otaPackageFile = otaRepository.getOtaFile(pid = pid, part = Part.Headphone)!!

                        otaAnalyticsHelper.setDestinationVersion(version = firmwareInfo.firmware.version)

                        // The currently installed firmware comes from the first emission of the
                        // part versions. The target version is the one the analytics helper was
                        // just given.
                        val upgradeInfo = otaRepository.getPartVersions()
                            .first()
                            .run {
                                UpgradeInfo(
                                    fwVersion = firmware,
                                    onlineVersion = firmwareInfo.firmware.version.toString(),
                                    filePath = otaPackageFile.absolutePath,
                                )
                            }
                        Timber.tag("DeviceManager").i("UserStartEvent: ota, upgradeInfo=%s", upgradeInfo)
                        sendMessage(HeadbandOtaMessage(upgradeInfo = upgradeInfo))
                        return
                    }

                    OtaType.VoicePrompt -> {
                        // Voice prompts need a language tag in the start parameter; otherwise the
                        // OTA fails. The state stays Downloading until DownloadEvent arrives.
                        val languageTag = (event.startParameter as? OtaStartParameter.VoicePrompt)
                            ?.languageTag
                            ?: run {
                                updateCurrentState(Failed)
                                return
                            }
                        // A pid with no config, or a config without the language, is caught here
                        // and logged, and the OTA then fails.
                        val result = runCatching {
                            otaRepository
                                .loadVoicePromptsConfig(pid = pid)
                                .also { Timber.tag("DeviceManager").d("UserStartEvent: get tone config, language=%s, voicePromptsMap=%s", languageTag, it) }
                                .run { get(key = languageTag)!! }
                        }
                        result.exceptionOrNull()?.let { Timber.tag("DeviceManager").e(it, "UserStartEvent: get tone config failed") }

                        result
                            .getOrNull()
                            ?.let { downloadingJob = startDownloadingJob(pid = pid, languageTag = languageTag) }
                            ?: run {
                                updateCurrentState(Failed)
                                return
                            }
                    }
                }
            }

            UserDoneEvent -> {
                // Done, or a dismissed result, returns everything to Available without touching
                // the strategy or the connection.
                resetState()
            }

            is RebootWaitingEvent -> {
                // A countdown that reaches exactly zero means the device never came back, so the
                // state becomes LostConnection; any other tick only updates the displayed time.
                if (event.remainTime == Duration.ZERO) {
                    rebootRemainTime = event.remainTime
                    updateCurrentState(LostConnection)
                } else {
                    updateRebootRemainTime(value = event.remainTime)
                }
            }
        }
    }



    private val logTag = "DeviceManager"

    /**
     * Runs on every connect-status change (from updateStatus) and on ConnectStatusEvent. It maps
     * the change through the strategy with the same transitions as OtaStatusEvent.
     */
    private suspend fun handleOtaConnectStatusChanged() {
        Timber.tag(logTag).d("ConnectStatusEvent: currentOtaState=%s, connectStatus=%s", internalOtaState, _connectStatus)
        val otaDeviceStrategy = _otaDeviceStrategy ?: return
        // The strategy sees the new _connectStatus against the current internal state, so a drop
        // during transfer or reboot becomes whatever state the strategy returns.
        val newOtaState =
            otaDeviceStrategy.transferToNewState(
                currentState = internalOtaState,
                connectStatus = _connectStatus,
            )

        Timber.tag(logTag).i("ConnectStatusEvent: newOtaState=%s", newOtaState)

        if (newOtaState == null) return

        when (newOtaState) {
            NewOtaState.Started -> return
            NewOtaState.Transferred -> {
                updateCurrentState(InternalOtaState.Transferred)
                // trigger countdown waiting reboot
                waitingRebootJob?.cancelAndJoin()
                waitingRebootJob = null
                waitingRebootJob = startWaitingRebootJob(otaType.maxRebootWaitingDuration)
            }
            NewOtaState.Reboot -> {
                updateCurrentState(InternalOtaState.Reboot)
                // trigger countdown waiting reboot
                waitingRebootJob?.cancelAndJoin()
                waitingRebootJob = null
                waitingRebootJob = startWaitingRebootJob(otaType.maxRebootWaitingDuration)
            }
            NewOtaState.Cancelled -> {
                updateCurrentState(InternalOtaState.Cancelled)
            }
            NewOtaState.Failed -> {
                updateCurrentState(InternalOtaState.Failed)
            }
            NewOtaState.Done -> {
                waitingRebootJob?.cancelAndJoin()
                waitingRebootJob = null
                updateCurrentState(InternalOtaState.Done)
            }
            NewOtaState.LostConnection -> {
                updateCurrentState(InternalOtaState.LostConnection)
            }
        }
    }

    /**
     * observeDeviceState runs inside coroutineScope, so the job stays active until it and any
     * children it starts have finished, and cancelling observeJob cancels all of them.
     */
    private fun startObserve(): Job =
        appScope.launch {
            coroutineScope { observeDeviceState(this@DeviceManagerImpl) }
        }

    /**
     * The single place that sets internalOtaState during an OTA. It publishes first, then cancels
     * any download, then records analytics.
     */
    private suspend fun updateCurrentState(
        newState: InternalOtaState,
    ) {
        Timber.tag(logTag).i("updateCurrentState: newState=%s", newState)
        internalOtaState = newState

        // The current progress and reboot time are republished with the new state, so Failed and
        // LostConnection show the progress reached so far.
        onStateChanged(
            otaState = newState,
            transferredProgress = transferProgress,
            rebootRemainTime = rebootRemainTime,
        )

        // a terminal failure stops any running download
        when (newState) {
            InternalOtaState.Cancelled, InternalOtaState.LostConnection, InternalOtaState.Failed -> {
                downloadingJob?.cancelAndJoin()
                downloadingJob = null
            }
            else -> {}
        }

        // Analytics run after publishing, so a throw there leaves the state already updated.
        logNewOtaState(newState)
    }

    /**
     * Publishes a new countdown value without changing the OTA state.
     */
    private suspend fun updateRebootRemainTime(value: Duration) {
        rebootRemainTime = value
        onStateChanged(
            otaState = internalOtaState,
            transferredProgress = transferProgress,
            rebootRemainTime = rebootRemainTime,
        )
    }

    /**
     * Publishes progress without changing the OTA state. It is only shown while Transferring,
     * Failed or LostConnection.
     */
    private suspend fun updateTransferredProgress(progress: Int) {
        transferProgress = progress
        onStateChanged(
            otaState = internalOtaState,
            transferredProgress = transferProgress,
            rebootRemainTime = rebootRemainTime,
        )
    }

    /**
     * Resets all three OTA values and publishes them, but leaves running jobs, the strategy and
     * otaType unchanged.
     */
    private suspend fun resetState() {
        internalOtaState = InternalOtaState.Available
        transferProgress = 0
        rebootRemainTime = rebootWaitingDuration

        onStateChanged(
            otaState = internalOtaState,
            transferredProgress = transferProgress,
            rebootRemainTime = rebootRemainTime,
        )
    }


    /**
     * Maps the internal state to the public OtaState, stores it in _otaState and re-evaluates
     * scanning. The value reaches appState when the current actor event ends.
     */
    private suspend fun onStateChanged(
        otaState: InternalOtaState,
        transferredProgress: Int,
        rebootRemainTime: Duration,
    ) {
        Timber.tag("DeviceManager").d(
            "onStateChanged: otaState=%s, transferredProgress=%s, rebootRemainTime=%s",
            otaState,
            transferredProgress,
            rebootRemainTime
        )
        val newOtaState = when (otaState) {
            InternalOtaState.LowBattery -> {
                OtaState.NotReady(NotReadyReason.LowBattery)
            }

            InternalOtaState.NoDongle -> OtaState.NotReady(NotReadyReason.NoDongle)
            InternalOtaState.NoBaseStation -> OtaState.NotReady(NotReadyReason.NoBashStation)
            InternalOtaState.NoDongleLowBattery -> {
                OtaState.NotReady(NotReadyReason.NoDongleAndLowBattery)
            }

            InternalOtaState.NoBaseStationLowBattery -> {
                OtaState.NotReady(NotReadyReason.NoBashStationAndLowBattery)
            }

            InternalOtaState.Available -> {
                OtaState.Available
            }

            InternalOtaState.Downloading -> OtaState.Downloading
            InternalOtaState.Transferring -> {
                OtaState.Transferring(progress = transferredProgress)
            }

            InternalOtaState.Transferred, InternalOtaState.Reboot -> {
                // Example: 150 s left gives 2 whole minutes, so 3 are shown. 59 s or 0 s shows 1.
                // A remaining time equal to a whole-minute maximum such as 5 min is cut to just
                // under it, so it shows 5 and not 6.
                val maxDurationSeconds = rebootWaitingDuration
                // cap the remaining time just below the maximum waiting duration, then round up to whole minutes
                val normalRemainMinutes = minOf(
                    rebootRemainTime, maxDurationSeconds - 1.toDuration(DurationUnit.MICROSECONDS)
                ).toInt(DurationUnit.MINUTES) + 1
                OtaState.Installing(normalRemainMinutes)
            }

            InternalOtaState.Done -> OtaState.Done
            InternalOtaState.Cancelled -> OtaState.Cancelled
            InternalOtaState.Failed -> {
                OtaState.Failed(progress = transferredProgress)
            }

            InternalOtaState.LostConnection -> {
                OtaState.LostConnection(progress = transferredProgress)
            }

            InternalOtaState.DownloadFailed -> OtaState.DownloadFailed
        }

        Timber.tag("DeviceManager").i("onStateChanged: newOtaState=%s", newOtaState)

        // isOtaGoing is read from this value, so scanning and reconnection rules switch as soon as
        // the state is published.
        _otaState = newOtaState

        // The new OTA state may allow or forbid scanning, for example letting the scanner look for
        // the device that dropped.
        mayChangeDiscovering()
    }

    /**
     * Transfer timing starts on Transferring and stops on Transferred. The outcome is reported as
     * a failure for LostConnection or Failed, a success for Done and a cancel for Cancelled.
     */
    private fun logNewOtaState(newState: InternalOtaState) {
        //analytics
        when (newState) {
            InternalOtaState.Transferring -> otaAnalyticsHelper.onStartTransfer()
            InternalOtaState.Transferred -> otaAnalyticsHelper.onStopTransfer()
            else -> {}
        }

        if (newState in listOf(
                InternalOtaState.LostConnection, InternalOtaState.Failed
            )
        ) {
            otaAnalyticsHelper.analytics(AnalyticsOtaResult.Failure)
        }
        if (newState == InternalOtaState.Done) {
            otaAnalyticsHelper.analytics(AnalyticsOtaResult.Success)
        }
        if (newState == InternalOtaState.Cancelled) {
            otaAnalyticsHelper.analytics(AnalyticsOtaResult.Cancel)
        }
    }

    /**
     * Runs on appScope rather than the actor. When waitForReboot returns, scanning is
     * re-evaluated, since the countdown may have ended the OTA.
     */
    private fun startWaitingRebootJob(maxRebootoWaitingDuration: Duration) = appScope.launch {
        waitForReboot(this@DeviceManagerImpl, maxRebootoWaitingDuration)
        mayChangeDiscovering()
    }

    /**
     * The download runs off the actor and reports back only through DownloadEvent, so its state
     * changes stay ordered with everything else.
     */
    private fun startDownloadingJob(pid: String, languageTag: String) =
        run {
            Timber.tag("DeviceManager")
                .d("startDownloadingJob: pid=%s, languageTag=%s", (pid), (languageTag))
            appScope.launch {
                try {
                    // Any throw, including the cancellation that cancelAndJoin causes, is reported
                    // as a failed download. The handler ignores that report unless the state is
                    // still Downloading.
                    val result = otaRepository.downloadVoicePromptsFile(pid, languageTag)
                    eventChannel.trySend(Event.OtaEvent.DownloadEvent(DownloadResult.Success(result)))
                } catch (e: Throwable) {
                    Timber.tag("DeviceManager").e(e, "startDownloadingJob: failed")
                    eventChannel.trySend(Event.OtaEvent.DownloadEvent(DownloadResult.Failed))
                }
            }
        }

    /**
     * Picks the OTA strategy from the stored device name; the stored record must exist or the !!
     * throws.
     */
    private suspend fun createOtaDeviceStrategy(address: String): OtaDeviceStrategy? {
        val device = quantumDeviceRepository.selectByAddress(address = address)!!
        // Names must match exactly. Any product not listed gets no strategy, and OTA events for it
        // are ignored.
        return when (device.name) {
            "JBL Quantum520", "JBL Quantum650", "JBL Quantum950", "JBL Quantum650X", "JBL Quantum950X" -> {
                OtaDeviceStrategy650And950Impl(
                    address = address,
                    quantumDeviceRepository = quantumDeviceRepository,
                    productRepository = productRepository,
                    debugConfigRepository = debugConfigRepository,
                    dataHolder = dataHolder,
                )
            }

            "QUANTUM STREAM WIRELESS" -> {
                OtaDeviceStrategyStreamWirelessImpl(dataHolder)
            }

            "JBL Quantum TWS Air", "JBL Quantum TWS" -> {
                OtaDeviceStrategyTwsSeriesImpl(dataHolder)
            }

            else -> {
                Timber.tag("DeviceManager")
                    .i("createOtaDeviceStrategy: no ota support for %s", device.name)
                null
            }
        }
    }
}
