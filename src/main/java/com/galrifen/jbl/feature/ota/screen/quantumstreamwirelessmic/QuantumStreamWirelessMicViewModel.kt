/*
 * Drives the firmware-update screen for a Quantum Stream wireless mic, from the battery check
 * through transfer, reboot and a final result. The raw State in _currentState is changed only by
 * the status, connection and countdown coroutines and by the public actions, while combine merges
 * it with progress and countdown minutes into OtaState and then into UiState. Repository flows
 * feed the status machine: Started, then progress, then Reboot, then Succeed or a USB
 * reconnection. startOta must run only from Available, and each failure path cancels the reboot
 * countdown before setting a final state.
 */
package com.galrifen.jbl.feature.ota.screen.quantumstreamwirelessmic

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.connect.DeviceConnectRepository
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.model.OtaStatus
import com.galrifen.jbl.core.data.repository.connection.model.UpgradeInfo
import com.galrifen.jbl.core.data.repository.connection.repository.BatteryRepository
import com.galrifen.jbl.core.data.repository.connection.repository.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.connection.repository.OtaRepository
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.core.data.repository.product.model.EarphoneType
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository
import com.galrifen.jbl.core.domain.GetOtaDebugConfigUseCase
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.domain.OtaDebugConfig
import com.galrifen.jbl.core.model.data.Part
import com.galrifen.jbl.core.model.data.Version
import com.galrifen.jbl.core.network.model.FirmwareInfo
import com.galrifen.jbl.core.network.model.OtaInfo
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.ota.isBatteryOver
import com.galrifen.jbl.feature.ota.restartingWaitingDuration
import com.galrifen.jbl.feature.ota.analytics.AnalyticsOtaResult
import com.galrifen.jbl.feature.ota.analytics.OtaAnalyticsHelper
import com.galrifen.jbl.feature.ota.model.OtaState
import com.galrifen.jbl.feature.ota.model.State
import com.galrifen.jbl.feature.ota.navigation.HeadphoneOta
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import timber.log.Timber

/**
 * All device, product and OTA info lookups use the address decoded from the navigation route, and
 * the code asserts non-null on each of them, so an unknown address throws.
 */
class QuantumStreamWirelessMicViewModel @Inject constructor(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val productRepository: ProductRepository,
    private val batteryRepository: BatteryRepository,
    private val otaRepository: OtaRepository,
    private val debugConfigRepository: DebugConfigRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val languageRepository: LanguageRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val getProductUseCase: GetProductUseCase,
    private val getOtaDebugConfigUseCase: GetOtaDebugConfigUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {

    companion object {
        private const val TAG = "QuantumStreamWirelessMicViewModel"
    }

    private val logger
        get() = Timber.tag(TAG)

    /**
     * Set while checkBattery suspends, so that retry and startOta return early instead of starting
     * a second, overlapping check.
     */
    private var checkingBattery: Boolean = false

    /**
     * The first progress value reported after a reset, used as the baseline for the time estimate,
     * so progress that was already there when reporting began does not count as speed; null until
     * the first report.
     */
    private var otaInitProgress: Int? = null

    /**
     * Set when the Started status arrives; while it is null, the estimate falls back to a fixed 10
     * minutes.
     */
    private var otaStartTime: Instant? = null

    /**
     * Holds the reboot-countdown coroutine. The coroutine stores its own Job here so that the
     * status and connection handlers can cancel and join it.
     */
    private var waitingRebootJob: Job? = null

    /**
     * Shared by the status handlers, the countdown and uiState, which feeds it the destination
     * version on each emission.
     */
    private val otaAnalyticsHelper = OtaAnalyticsHelper(analyticsRepository)

    private val headphoneOta: HeadphoneOta = handle.toRoute<HeadphoneOta>()

    /**
     * Starts at LowBattery until the battery check launched in init settles it to Available or
     * LowBattery.
     */
    private val _currentState = MutableStateFlow<State>(State.LowBattery)

    private val _connectedOtherDevice = MutableStateFlow(false)

    private val _transferProgress = MutableStateFlow(0)

    /**
     * Starts at the full reboot wait in whole minutes and is reset to that value each time a
     * countdown begins.
     */
    private val _restartingLeftMinutes = MutableStateFlow(restartingWaitingDuration.toInt(DurationUnit.MINUTES))

    data class UiState(
        val earphoneType: EarphoneType = EarphoneType.Headband,
        val otaState: OtaState = OtaState.LowBattery,
        val otaDebugConfig: OtaDebugConfig = OtaDebugConfig.None,
        val updateTitle: String? = null,
        val updateDescriptions: List<String>? = null,
        val newVersion: Version = Version.EMPTY,
        val connectedOtherDevice: Boolean = false,
    )

    /**
     * Maps each raw State to the state the screen shows, using progress for Transferring and the
     * countdown minutes for Reboot, and recomputes whenever any of the three flows changes.
     */
    private val otaState: Flow<OtaState> = combine(
        _currentState,
        _transferProgress,
        _restartingLeftMinutes
    ) { state, progress, minutes ->
        when (state) {
            State.VoiceAssistantUpgrading -> OtaState.VoiceAssistantUpgrading
            State.LostConnection -> OtaState.LostConnection
            State.LowBattery -> OtaState.LowBattery
            State.Available -> OtaState.Available
            State.Failed -> OtaState.Failed
            State.Cancelled -> OtaState.Cancelled
            State.Done -> OtaState.Done
            State.Transferring -> {
                val startTime = otaStartTime
                if (startTime == null) {
                    OtaState.Transferring(progress = progress, 10)
                } else {
                    val duration = Clock.System.now() - startTime
                    val initProgress = otaInitProgress ?: 0
                    if (progress <= initProgress) {
                        // No progress since the baseline yet, so the fixed 10 minutes is shown.
                        OtaState.Transferring(progress = progress, 10)
                    } else {
                        // Average time per percent since the baseline, multiplied by the percent
                        // still to go. Example: 4 minutes after Started, with a baseline of 10 and
                        // progress at 30, 4 min / 20 × 70 gives 14 minutes.
                        val estimated = duration / (progress - initProgress) * (100 - progress)
                        estimated.toInt(DurationUnit.MINUTES)
                        // Adds 30 seconds before the value is cut down to whole minutes, so 14
                        // minutes becomes 14.5 minutes and is shown as 14.
                        val fix = estimated + 30.seconds
                        OtaState.Transferring(progress = progress, remainingMinutes = fix.toInt(DurationUnit.MINUTES))
                    }
                }
            }

            // While rebooting, the screen shows the countdown minutes instead of transfer
            // progress.
            State.Reboot -> OtaState.Installing(minutes)
        }
    }

    /**
     * Runs once for the route address: it looks up the device, then streams OTA info keyed by the
     * device's name and pid, and it throws if the device or its pid is missing.
     */
    private val otaConfigFlow: Flow<OtaInfo> = flowOf(headphoneOta.address)
        .transformLatest {
            val device = quantumDeviceRepository.selectByAddress(it)!!
            val address = device.name
            val pid = device.pid!!
            emitAll(otaRepository.otaInfo(address, pid))
        }

    /**
     * combine emits only after all five sources have emitted at least once, so until then
     * subscribers see the default UiState(). Title and descriptions are read for the current
     * language tag and stay null when that tag has no entry.
     */
    val uiState: StateFlow<UiState> = combine(
        getOtaDebugConfigUseCase(),
        otaState,
        otaConfigFlow,
        languageRepository.languageTag,
        _connectedOtherDevice,
    ) { otaDebugConfig,
        otaState,
        otaInfo,
        languageTag,
        connectedOtherDevice ->

        val product = getProductUseCase(headphoneOta.address)!!
        UiState(
            earphoneType = product.earphoneType,
            otaState = otaState,
            otaDebugConfig = otaDebugConfig,
            updateTitle = otaInfo.firmware.otaDescriptions[languageTag]?.title,
            updateDescriptions = otaInfo.firmware.otaDescriptions[languageTag]?.content,
            newVersion = otaInfo.firmware.version,
            connectedOtherDevice = connectedOtherDevice,
        ).also {
            otaAnalyticsHelper.setDestinationVersion(otaInfo.firmware.version)
        }
    }.stateIn(viewModelScope, whileSubscribed, UiState())

    /**
     * Starts four coroutines in viewModelScope: the initial battery check, progress tracking, the
     * OTA status machine, and a reconnection watcher for the reboot phase.
     */
    init {
        viewModelScope.launch {
            _currentState.value = if (checkBattery()) State.Available else State.LowBattery
        }

        viewModelScope.launch {
            // Only the first value after otaInitProgress was cleared becomes the baseline; every
            // value after that only updates the progress.
            otaRepository.otaProgress.collect { progress ->
                if (otaInitProgress == null) {
                    otaInitProgress = progress
                }

                _transferProgress.value = progress
            }
        }

        viewModelScope.launch {
            // Status handler that accepts each event only from the states where it makes sense.
            // Events from the wrong state are logged or quietly ignored and do not change the
            // state.
            otaRepository.otaStatus.collect { status ->
                logger.d("otaStatus=$status")
                val currentState = _currentState.value
                when (status) {
                    OtaStatus.Started -> {
                        // Only records the time for the estimate; the state was already set to
                        // Transferring by startOta.
                        otaStartTime = Clock.System.now()
                    }

                    // Used only to check consistency; moving to Reboot waits for the Reboot
                    // status.
                    OtaStatus.TransferDone -> {
                        if (currentState != State.Transferring) {
                            logger.e("Unexpected state: current=%s, received: %s", currentState, status)
                        }
                    }

                    // From Transferring, this enters Reboot and starts the countdown. If the
                    // device does not report back before the countdown ends, the state becomes
                    // LostConnection.
                    OtaStatus.Reboot -> {
                        if (currentState == State.Transferring) {
                            _currentState.value = State.Reboot
                            cancelWaitingReboot()
                            otaAnalyticsHelper.onStopTransfer()
                        } else {
                            logger.e("Unexpected state: current=%s, received: %s", currentState, status)
                        }
                    }

                    // Success counts only during Reboot. The join makes sure the countdown has
                    // stopped before Done is set, so it cannot later replace Done with
                    // LostConnection.
                    OtaStatus.Succeed -> {
                        if (currentState == State.Reboot) {
                            waitingRebootJob?.cancelAndJoin()
                            _currentState.value = State.Done
                            otaAnalyticsHelper.analytics(AnalyticsOtaResult.Success)
                        } else {
                            logger.e("Unexpected state: current=%s, received: %s", currentState, status)
                        }
                    }

                    OtaStatus.Canceled -> {
                        if (currentState == State.Transferring) {
                            _currentState.value = State.Cancelled
                            otaAnalyticsHelper.analytics(AnalyticsOtaResult.Cancel)
                        } else {
                            logger.e("Unexpected state: current=%s, received: %s", currentState, status)
                        }
                    }

                    // A failure reported in any state other than Transferring or Reboot is logged
                    // and dropped, so a state that is already final is never overwritten.
                    OtaStatus.Failed -> {
                        if (currentState != State.Transferring && currentState != State.Reboot) {
                            logger.e("Unexpected state: current=%s, received: %s", currentState, status)
                            return@collect
                        }
                        waitingRebootJob?.cancelAndJoin()
                        _currentState.value = State.Failed
                        otaAnalyticsHelper.analytics(AnalyticsOtaResult.Failure)
                    }

                    // Events that the voice assistant is taking the upgrade lead to their own
                    // state, from which retry is allowed. Outside Transferring and Reboot they are
                    // dropped without logging.
                    OtaStatus.NotAllowed,
                    OtaStatus.GaIsTakingUpgrading,
                    OtaStatus.AmaIsTakingUpgrading,
                        -> {
                        if (currentState != State.Transferring && currentState != State.Reboot) {
                            return@collect
                        }
                        waitingRebootJob?.cancelAndJoin()
                        _currentState.value = State.VoiceAssistantUpgrading
                        // no analytics to be captured
                    }

                    // Every other error status, including a timeout or a failed version check,
                    // ends an active update as Failed and is recorded as a failure.
                    OtaStatus.Unknown,
                    OtaStatus.TimeOut,
                    OtaStatus.VersionCheckFailed,
                    OtaStatus.XiaoweiIsTakingUpgrading,
                    OtaStatus.JblIsTakingUpgrading,
                    OtaStatus.AiAppIsTakingUpgrading,
                        -> {
                        if (currentState != State.Transferring && currentState != State.Reboot) {
                            return@collect
                        }
                        waitingRebootJob?.cancelAndJoin()
                        otaAnalyticsHelper.analytics(AnalyticsOtaResult.Failure)
                        _currentState.value = State.Failed
                    }

                    // Handled the same way as the other errors: it only has an effect while a
                    // transfer or reboot is in progress.
                    OtaStatus.Connection -> {
                        if (currentState != State.Transferring && currentState != State.Reboot) {
                            return@collect
                        }
                        waitingRebootJob?.cancelAndJoin()
                        otaAnalyticsHelper.analytics(AnalyticsOtaResult.Failure)
                        _currentState.value = State.Failed
                    }
                }
            }
        }

        // Watches connection changes during Reboot: a USB reconnection with the same pid completes
        // the update, while any other connected device only sets the connectedOtherDevice flag.
        viewModelScope.launch {
            // Looked up once before collecting; this pid is what each reconnected USB device is
            // compared against.
            val device = quantumDeviceRepository.selectByAddress(headphoneOta.address)!!

            deviceStatusRepository.appState.collect { status ->
                logger.d(
                    "ota.currentState=%s, device.connectStatus=%s, device.currentDevice=%s",
                    _currentState.value,
                    status.connectStatus,
                    status.currentDevice
                )

                val currentState = _currentState.value
                if (currentState != State.Reboot) {
                    return@collect
                }

                if (status.connectStatus !is ConnectStatus.Connected) {
                    return@collect
                }

                val currentDevice = status.currentDevice
                if (currentDevice is DeviceConnectRepository.CurrentDevice.Usb) {

                    // Changed to another device of same type
                    logger.d("device=%s, currentDevice=%s", device.pid, currentDevice.pid)
                    // A USB device with a different pid does not finish the update; the screen is
                    // only told that another device is connected.
                    if (currentDevice.pid != device.pid) {
                        _connectedOtherDevice.emit(true)
                        return@collect
                    }

                    waitingRebootJob?.cancelAndJoin()
                    _currentState.value = State.Done
                    otaAnalyticsHelper.analytics(AnalyticsOtaResult.Success)
                } else {
                    // A device that is connected but not USB sets the flag to true, and no current
                    // device sets it to false.
                    _connectedOtherDevice.emit(currentDevice != null)
                }
            }
        }
    }

    /**
     * Tells the repository that this OTA session is over whenever the screen's ViewModel is
     * destroyed, whatever state the update was in.
     */
    override fun onCleared() {
        otaRepository.markOtaFinished()
        super.onCleared()
    }

    /**
     * Picks the battery source by earphone type. Tws needs both the master and the slave percent
     * to pass, and Wireless uses firstOrNull, so its flow may end empty and pass null to
     * isBatteryOver.
     */
    private suspend fun checkBattery(): Boolean {
        checkingBattery = true
        val product = getProductUseCase(headphoneOta.address)!!
        val result = when (product.earphoneType) {
            EarphoneType.Wireless -> isBatteryOver(batteryRepository.wirelessMicMicBatteryLevel.firstOrNull())

            EarphoneType.Headband -> batteryRepository.headbandBatteryInfo.first().let { isBatteryOver(it.percent) }

            EarphoneType.Tws -> batteryRepository.twsBatteryInfo.first().let {
                isBatteryOver(it.masterPercent) && isBatteryOver(
                    it.slavePercent
                )
            }
        }

        checkingBattery = false
        return result
    }

    /**
     * Works only from Failed or VoiceAssistantUpgrading, and is ignored while a battery check is
     * running.
     */
    fun retry() {
        viewModelScope.launch {
            when (_currentState.value) {
                State.Failed,
                State.VoiceAssistantUpgrading,
                    -> {
                    // do nothing
                }

                else -> return@launch
            }

            if (checkingBattery) {
                return@launch
            }

            // Sets Available first because startOta accepts only that state; startOta then runs
            // its own battery check again in a new coroutine.
            if (checkBattery()) {
                _currentState.value = State.Available
                startOta()
            } else {
                _currentState.value = State.LowBattery
            }
        }
    }

    /**
     * Does nothing unless the state is Available and no battery check is running. It re-checks the
     * battery, switches to Transferring before resolving the firmware, and only then hands the
     * upgrade to the repository.
     */
    fun startOta() {
        viewModelScope.launch {
            val currentStatus = _currentState.value
            if (currentStatus != State.Available) {
                return@launch
            }

            if (checkingBattery) {
                return@launch
            }

            if (!checkBattery()) {
                _currentState.value = State.LowBattery
                return@launch
            }

            _currentState.value = State.Transferring
            otaAnalyticsHelper.onStartTransfer()

            val device = quantumDeviceRepository.selectByAddress(headphoneOta.address)!!
            val products = productRepository.findByProductName(device.name)!!

            val pid = device.pid!!
            val localOtaBinFile = debugConfigRepository.localOtaBinFile.first()
            val otaInfo: OtaInfo
            // When a local bin file is configured, it is used together with OtaInfo built from the
            // device pid and fixed firmware fields, and no server info is needed.
            val otaBinFile = if (localOtaBinFile != null) {
                otaInfo = OtaInfo(
                    pid = pid,
                    firmware = FirmwareInfo(
                        version = Version(9, 9, 9),
                        time = "",
                        url = "",
                        otaDescriptions = emptyMap(),
                    )
                )
                localOtaBinFile
            } else {
                // Otherwise it takes the first server OTA info and the firmware file for the
                // Headphone part, and it throws if that file is not available.
                otaInfo = otaRepository.otaInfo(device.name, pid).first()
                otaRepository.getOtaFile(pid, Part.Headphone)!!
            }

            val address = device.address
            val currentVersion = otaRepository.partVersions.first().firmware
            val newBinaryName = otaBinFile.absolutePath
            val version = otaInfo.firmware.version.toString()
            // The product's otaConfig supplies the protocol type, breakpoint support and the
            // packet-timing values that are passed through in upgradeExtension.
            val otaConfig = products.otaConfig!!
            val deviceProtocol = otaConfig.protocolType
            val upgradeExtension = mutableMapOf<String, Any?>(
                "OTA_SUPPORT_WITH_NO_RESPONSE" to otaConfig.hmOtaPackageCount,
                "OTA_GROUP_PACKAGE_DELAY" to otaConfig.hmOtaGroupPackageDelay,
                "OTA_PACKAGE_DELAY" to otaConfig.otaPackageDelay,
            )
            val upgradeInfo = UpgradeInfo(
                address = address,
                isSupportBreakPoint = otaConfig.supportBreakPoint,
                currentVersion = currentVersion,
                newVersion = version,
                newBinaryName = newBinaryName,
                upgradeType = 1,
                threadCount = 1,
                upgradeExtension = upgradeExtension,
            )

            logger.d("deviceProtocol=$deviceProtocol, upgradeInfo=$upgradeInfo")

            // Clears the estimate state right before the start, so that the next Started status
            // and first progress value set new baselines for this run.
            otaStartTime = null
            _transferProgress.value = 0
            otaInitProgress = null
            otaRepository.startOta(upgradeType = 1, protocolType = deviceProtocol, upgradeInfo)
        }
    }

    /**
     * Only sends the cancel request; the move to Cancelled happens when the Canceled status comes
     * back.
     */
    fun cancelOta() {
        viewModelScope.launch {
            if (_currentState.value == State.Transferring) {
                otaRepository.cancelOta()
            }
        }
    }

    /**
     * Runs the reboot countdown: it updates the remaining minutes about once a second until the
     * full wait has passed. If nothing cancels it first, it sets LostConnection and records a
     * failure.
     */
    private fun cancelWaitingReboot() {
        viewModelScope.launch {
            waitingRebootJob = coroutineContext[Job]
            val futureTime = Clock.System.now().plus(restartingWaitingDuration)
            _restartingLeftMinutes.value = restartingWaitingDuration.toInt(DurationUnit.MINUTES)
            var currentTime: Instant = Clock.System.now()
            while (coroutineContext.isActive && currentTime < futureTime) {
                delay(1.seconds)
                val diff = futureTime - currentTime
                // Rounds the remaining time up, so 125 s left shows 3 minutes and 59 s left shows
                // 1, and the display never reads 0 before the wait ends.
                _restartingLeftMinutes.value = diff.toInt(DurationUnit.MINUTES) + 1
                currentTime = Clock.System.now()
            }

            _currentState.value = State.LostConnection
            otaAnalyticsHelper.analytics(AnalyticsOtaResult.Failure)
        }
    }
}
