/*
 * Runs the firmware update screen for one headphone, chosen by the navigation route, and turns
 * repository events into one screen state. A private State starts with a battery check that picks
 * Available or LowBattery. startOta, retry, the OTA status stream and the connection stream then
 * move it through Transferring and Reboot to an end state. That state is merged with transfer
 * progress and the reboot countdown into an OtaState. The OtaState is then merged with debug
 * config, firmware info, language and the other-device flag into UiState. startOta clears the
 * timing baseline before it hands an UpgradeInfo to the repository, and an analytics result is
 * sent at each end transition.
 */
package com.galrifen.jbl.feature.ota.screen.quantumtws

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.isPidCnType
import com.galrifen.jbl.core.data.repository.connection.model.OtaStatus
import com.galrifen.jbl.core.data.repository.connection.model.UpgradeInfo
import com.galrifen.jbl.core.data.repository.connection.repository.BatteryRepository
import com.galrifen.jbl.core.data.repository.connection.repository.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.connection.repository.OtaRepository
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.core.data.repository.product.model.EarphoneType
import com.galrifen.jbl.core.data.repository.product.model.EarphoneType.Headband
import com.galrifen.jbl.core.data.repository.product.model.EarphoneType.Tws
import com.galrifen.jbl.core.data.repository.product.model.EarphoneType.Wireless
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository
import com.galrifen.jbl.core.domain.GetOtaDebugConfigUseCase
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.domain.OtaDebugConfig
import com.galrifen.jbl.core.model.data.Part.Headphone
import com.galrifen.jbl.core.model.data.Version
import com.galrifen.jbl.core.network.model.FirmwareInfo
import com.galrifen.jbl.core.network.model.OtaInfo
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.ota.isBatteryOver
import com.galrifen.jbl.feature.ota.restartingWaitingDuration
import com.galrifen.jbl.feature.ota.analytics.AnalyticsOtaResult.Cancel
import com.galrifen.jbl.feature.ota.analytics.AnalyticsOtaResult.Failure
import com.galrifen.jbl.feature.ota.analytics.AnalyticsOtaResult.Success
import com.galrifen.jbl.feature.ota.analytics.OtaAnalyticsHelper
import com.galrifen.jbl.feature.ota.model.OtaState
import com.galrifen.jbl.feature.ota.model.State
import com.galrifen.jbl.feature.ota.model.State.Available
import com.galrifen.jbl.feature.ota.model.State.Cancelled
import com.galrifen.jbl.feature.ota.model.State.Done
import com.galrifen.jbl.feature.ota.model.State.Failed
import com.galrifen.jbl.feature.ota.model.State.LostConnection
import com.galrifen.jbl.feature.ota.model.State.LowBattery
import com.galrifen.jbl.feature.ota.model.State.Reboot
import com.galrifen.jbl.feature.ota.model.State.Transferring
import com.galrifen.jbl.feature.ota.model.State.VoiceAssistantUpgrading
import com.galrifen.jbl.feature.ota.navigation.HeadphoneOta

import java.io.File

import javax.inject.Inject

import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit.MINUTES

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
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
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

import timber.log.Timber

/**
 * Every lookup by headphoneOta.address uses non-null assertions, so the device, its pid and its
 * product must already exist or the call throws.
 */
class QuantumTwsOtaViewModel @Inject constructor(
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
    private val handle: SavedStateHandle
) : ViewModel() {

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Used across the whole run: uiState sets the target version, startOta and the Reboot branch
     * mark transfer start and stop, and each end transition reports a result.
     */
    private val otaAnalyticsHelper = OtaAnalyticsHelper(analyticsRepository)

    /**
     * Address of the target headphone from the navigation arguments; every device, product and
     * battery lookup here keys on it.
     */
    private val headphoneOta: HeadphoneOta = handle.toRoute<HeadphoneOta>()

    /**
     * Set while checkBattery runs, so startOta and retry return early instead of starting a second
     * check at the same time.
     */
    private var checkingBattery = false

    /**
     * These defaults are shown until every source flow of uiState has emitted once.
     */
    data class UiState(
        val pid: String? = null,
        val earphoneType: EarphoneType = EarphoneType.Headband,
        val cnDevice: Boolean = false,
        val otaState: OtaState = OtaState.LowBattery,
        val otaDebugConfig: OtaDebugConfig = OtaDebugConfig.None,
        val updateTitle: String? = null,
        val updateDescriptions: List<String>? = null,
        val newVersion: Version = Version.EMPTY,
        val connectedOtherDevice: Boolean = false,
    )

    /**
     * Stays LowBattery until the battery check launched in init chooses between Available and
     * LowBattery.
     */
    private val _currentState = MutableStateFlow<State>(LowBattery)
    private val _connectedOtherDevice = MutableStateFlow(false)
    /**
     * Percent taken from otaRepository.otaProgress; startOta sets it back to 0 before each run.
     */
    private val _transferProgress = MutableStateFlow<Int>(0)
    /**
     * Minutes shown while the headphone reboots; starts at the full waiting duration in whole
     * minutes and is counted down by cancelWaitingReboot.
     */
    private val _restartingLeftMinutes = MutableStateFlow<Int>(restartingWaitingDuration.toInt(MINUTES))

    private val otaState = combine(
        _currentState,
        _transferProgress,
        _restartingLeftMinutes
    ) { state, progress, minutes ->
        when (state) {
            LowBattery -> OtaState.LowBattery
            VoiceAssistantUpgrading -> OtaState.VoiceAssistantUpgrading
            Available -> OtaState.Available
            Transferring -> {
                // Remaining time is extrapolated from the progress made since the transfer started
                otaStartTime?.takeIf { progress > (otaStartProgress ?: 0) }?.let {
                    val duration = Clock.System.now() - it
                    // Time per percent point. Example: the baseline was 10, progress is now 30,
                    // and 3 minutes have passed, which gives 9 seconds per point.
                    val leftSpeedPer = duration / (progress - (otaStartProgress?: 0))
                    val total = leftSpeedPer * (100 - progress)
                    total.toInt(MINUTES)
                    // Continuing the example, 70 points left take 630 s, or 10.5 min. The added 30
                    // s makes truncation to whole minutes round to the nearest minute, here 11.
                    // Without a start time, or with no progress past the baseline, the estimate
                    // falls back to 10.
                    OtaState.Transferring(progress, (total + 30.seconds).toInt(MINUTES))
                } ?: OtaState.Transferring(progress, 10)
            }

            // While rebooting, the screen shows the countdown minutes kept by cancelWaitingReboot.
            Reboot -> OtaState.Installing(minutes)
            Done -> OtaState.Done
            Cancelled -> OtaState.Cancelled
            Failed -> OtaState.Failed
            LostConnection -> OtaState.LostConnection
        }
    }

    /**
     * The single address value is swapped for the repository's otaInfo flow for that device's name
     * and pid, so this emits the firmware info for the routed device.
     */
    private val otaConfigFlow: Flow<OtaInfo> =
        flowOf(headphoneOta.address)
            .transformLatest { address ->
                val device = quantumDeviceRepository.selectByAddress(address)!!
                emitAll(otaRepository.otaInfo(device.name, device.pid!!))
            }

    /**
     * Recomputed whenever any of the five sources emits, and each time it reads the device and
     * product again by address.
     */
    val uiState: StateFlow<UiState> = combine(
        getOtaDebugConfigUseCase(),
        otaState,
        otaConfigFlow,
        languageRepository.getLanguageTag(),
        _connectedOtherDevice
    ) { config, state, otaInfo, langTag, connectedOtherDevice ->
        val quantumDeviceEntity = quantumDeviceRepository.selectByAddress(headphoneOta.address)!!
        val product = getProductUseCase(headphoneOta.address)!!
        // Title and content are looked up in the firmware descriptions by the current language
        // tag; a tag missing from the map leaves both null.
        val description = otaInfo.firmware.otaDescriptions[langTag]
        val title = description?.title
        val list = otaInfo.firmware.otaDescriptions[langTag]?.content
        // A device without a pid counts as not CN.
        val isCnDevice = quantumDeviceEntity.pid?.let { product.isPidCnType(it) }?:false

        // Runs on every recomputation, so analytics always holds the latest target firmware
        // version.
        otaAnalyticsHelper.setDestinationVersion(otaInfo.firmware.version)
        UiState(
            pid = quantumDeviceEntity.pid,
            earphoneType = product.earphoneType,
            cnDevice = isCnDevice,
            otaState = state,
            otaDebugConfig = config,
            updateTitle = title,
            updateDescriptions = list,
            newVersion = otaInfo.firmware.version,
            connectedOtherDevice = connectedOtherDevice
        )
    }.stateIn(viewModelScope, whileSubscribed, UiState())

    /**
     * Progress value of the first progress event in the current run; the remaining-time estimate
     * measures from this value.
     */
    private var otaStartProgress: Int? = null

    /**
     * Set by the first Started status after startOta clears it.
     */
    private var otaStartTime: Instant? = null

    init {
        viewModelScope.launch {
            // Progress is collected only after this first battery check has finished.
            _currentState.value = if (checkBattery()) Available else LowBattery
            otaRepository.otaProgress.collect {
                // Only the first progress value after a reset becomes the baseline.
                if (otaStartProgress == null) {
                    otaStartProgress = it
                }
                _transferProgress.value = it
            }
        }

        viewModelScope.launch {
            // Every state change below needs the current state to be Transferring or Reboot, so a
            // status that arrives at any other time leaves the state unchanged.
            otaRepository.otaStatus.collect {
                Timber.tag("QuantumTwsOtaViewModel").d("otaStatus=$it")
                val currentState = _currentState.value
                when (it) {
                    OtaStatus.Started -> {
                        // Keeps the first Started time of a run, so repeated Started events do not
                        // restart the estimate.
                        if (otaStartTime == null) {
                            otaStartTime = Clock.System.now()
                        }
                    }
                    OtaStatus.TransferDone -> {
                        if (currentState != Transferring) {
                            Timber.tag("QuantumTwsOtaViewModel")
                                .e("Unexpected state: current=%s, received: %s", currentState, it)
                        }
                    }
                    // Entering Reboot also starts the reboot countdown and ends the transfer
                    // timing in analytics.
                    OtaStatus.Reboot -> {
                        if (currentState == Transferring) {
                            _currentState.value = Reboot
                            cancelWaitingReboot()
                            otaAnalyticsHelper.onStopTransfer()
                        } else {
                            Timber.tag("QuantumTwsOtaViewModel")
                                .e("Unexpected state: current=%s, received: %s", currentState, it)
                        }
                    }
                    OtaStatus.Succeed -> {
                        if (currentState == Reboot) {
                            // The countdown is stopped and joined before the state becomes Done.
                            waitingRebootJob?.cancelAndJoin()
                            _currentState.value = Done
                            otaAnalyticsHelper.analytics(Success)
                        } else {
                            Timber.tag("QuantumTwsOtaViewModel")
                                .e("Unexpected state: current=%s, received: %s", currentState, it)
                        }
                    }
                    // A cancel is recorded only during transfer; cancelOta sends the request that
                    // leads to this status.
                    OtaStatus.Canceled -> {
                        if (currentState == Transferring) {
                            _currentState.value = Cancelled
                            otaAnalyticsHelper.analytics(Cancel)
                        } else {
                            Timber.tag("QuantumTwsOtaViewModel")
                                .e("Unexpected state: current=%s, received: %s", currentState, it)
                        }
                    }
                    OtaStatus.Failed -> {
                        if (currentState == Transferring || currentState == Reboot) {
                            _currentState.value = Failed
                            otaAnalyticsHelper.analytics(Failure)
                        } else {
                            Timber.tag("QuantumTwsOtaViewModel")
                                .e("Unexpected state: current=%s, received: %s", currentState, it)
                        }
                    }
                    // Unlike the branches above, these statuses are dropped without a log when the
                    // state does not match.
                    OtaStatus.Unknown,
                    OtaStatus.VersionCheckFailed,
                    OtaStatus.TimeOut,
                    -> {
                        if (currentState == Transferring || currentState == Reboot) {
                            _currentState.value = Failed
                            otaAnalyticsHelper.analytics(Failure)
                        }
                    }
                    OtaStatus.Connection -> {
                        if (currentState == Transferring || currentState == Reboot) {
                            _currentState.value = Failed
                           otaAnalyticsHelper.analytics(Failure)
                        }
                    }

                    // When a voice assistant blocks the update, the state moves to
                    // VoiceAssistantUpgrading, and retry can start again from there.
                    OtaStatus.NotAllowed,
                    OtaStatus.GaIsTakingUpgrading,
                    OtaStatus.AmaIsTakingUpgrading,
                        -> {
                        if (currentState == Transferring || currentState == Reboot) {
                            _currentState.value = VoiceAssistantUpgrading
                        }
                    }

                    // Any other app taking over the upgrade counts as a failure.
                    OtaStatus.AiAppIsTakingUpgrading,
                    OtaStatus.XiaoweiIsTakingUpgrading,
                    OtaStatus.JblIsTakingUpgrading -> {
                        if (currentState == Transferring || currentState == Reboot) {
                            _currentState.value = Failed
                            otaAnalyticsHelper.analytics(Failure)
                        }
                    }
                }
            }
        }

        viewModelScope.launch {
            // Connection changes decide two outcomes. Dropping to Idle during transfer means the
            // connection was lost, and reconnecting during Reboot finishes the update.
            deviceStatusRepository.appState.collect {
                val currentState = _currentState.value
                Timber.tag("QuantumTwsOtaViewModel")
                    .d(
                        "ota.currentState=%s, device.connectStatus=%s, device.currentDevice=%s",
                        currentState,
                        it.connectStatus,
                        it.currentDevice
                    )
                if (currentState == Transferring && it.connectStatus == ConnectStatus.Idle) {
                    _currentState.value = LostConnection
                    otaAnalyticsHelper.analytics(Failure)
                } else if (currentState == Reboot && it.connectStatus is ConnectStatus.Connected) {
                    // A Connected status without a current device is ignored.
                    val currentDevice = it.currentDevice ?: return@collect
                    // If another headphone connects during Reboot, the UI flag is set and the wait
                    // goes on. Nothing here sets the flag back to false.
                    if (currentDevice.address != headphoneOta.address) {
                        _connectedOtherDevice.emit(true)
                        return@collect
                    }
                    // Reconnection of the same address counts as success. This path and the
                    // Succeed status both require Reboot, so whichever comes first sets Done.
                    waitingRebootJob?.cancelAndJoin()
                    waitingRebootJob = null
                    _currentState.value = Done
                    otaAnalyticsHelper.analytics(Success)
                }

            }
        }
    }

    /**
     * Tells the repository the OTA session is over when this ViewModel is destroyed.
     */
    override fun onCleared() {
        otaRepository.markOtaFinished()
        super.onCleared()
    }

    /**
     * Each case waits for the first value of its battery flow, and for Tws both buds must pass
     * isBatteryOver. Wireless uses firstOrNull, so an empty flow passes null to isBatteryOver.
     */
    private suspend fun checkBattery(): Boolean {
        checkingBattery = true
        val product = getProductUseCase(headphoneOta.address)!!
        val boolean = when(product.earphoneType) {
            Wireless -> {
                isBatteryOver(batteryRepository.wirelessMicMicBatteryLevel.firstOrNull())
            }

            Headband -> {
                isBatteryOver(batteryRepository.headbandBatteryInfo.first().percent)
            }

            Tws -> {
                val twsBatteryInfo = batteryRepository.twsBatteryInfo.first()
                isBatteryOver(twsBatteryInfo.masterPercent) && isBatteryOver(twsBatteryInfo.slavePercent)
            }
        }
        checkingBattery = false
        return boolean
    }

    /**
     * Only acts from Failed or VoiceAssistantUpgrading. If the battery check passes, it sets
     * Available and calls startOta, which checks the battery once more before the transfer.
     */
    fun retry() {
        viewModelScope.launch {
            val currentState = _currentState.value
            if (currentState != Failed && currentState != VoiceAssistantUpgrading) return@launch
            if (checkingBattery) return@launch
            if (checkBattery()) {
                _currentState.value = Available
                startOta()
            } else {
                _currentState.value = LowBattery
            }
        }
    }

    /**
     * Proceeds only from Available and only if the battery check passes; otherwise it switches to
     * LowBattery and stops.
     */
    fun startOta() {
        viewModelScope.launch {

            val currentState = _currentState.value
            if (currentState != Available) return@launch

            if (checkingBattery) return@launch

            if (!checkBattery()) {
                _currentState.value = LowBattery
                return@launch
            }

            // The state becomes Transferring before the suspending lookups, so a second startOta
            // call stops at the Available check.
            _currentState.value = Transferring
            otaAnalyticsHelper.onStartTransfer()
            val device = quantumDeviceRepository.selectByAddress(headphoneOta.address)!!
            val product = productRepository.findByProductName(device.name)!!
            val pid = device.pid!!

            val debugFile = debugConfigRepository.localOtaBinFile.first()

            val otaInfo: OtaInfo
            val filePath: File

            // When a local debug file is set, that file is flashed instead of the downloaded one.
            // The target is the fixed version 9.9.9 with empty firmware fields rather than the
            // server info.
            if (debugFile != null) {
                otaInfo =
                    OtaInfo(
                        pid,
                        FirmwareInfo(
                            Version(9, 9, 9),
                            "",
                            "",
                            mapOf()
                        )
                    )
                filePath = debugFile
            } else {
                otaInfo = otaRepository.otaInfo(product.name, pid).first()
                // The downloaded firmware file for this pid must exist, or this line throws.
                filePath = otaRepository.getOtaFile(pid, Headphone)!!
            }

            val address = device.address
            // The device's current firmware version goes into UpgradeInfo next to the target
            // version.
            val firmware = otaRepository.partVersions.first().firmware
            val otaConfig = product.otaConfig!!
            // Transfer tuning values from the product's OTA config, passed to the repository under
            // these keys.
            val map = mutableMapOf<String, Any>()
            map["OTA_SUPPORT_WITH_NO_RESPONSE"] = otaConfig.hmOtaPackageCount
            map["OTA_GROUP_PACKAGE_DELAY"] = otaConfig.hmOtaGroupPackageDelay
            map["OTA_PACKAGE_DELAY"] = otaConfig.otaPackageDelay

            val upgradeInfo = UpgradeInfo(
                address,
                otaConfig.supportBreakPoint,
                firmware,
                otaInfo.firmware.version.toString(),
                filePath.absolutePath,
                1,
                1,
                map
            )

            val protocolType = otaConfig.protocolType
            Timber.tag("QuantumTwsOtaViewModel")
                .d("deviceProtocol=$protocolType, upgradeInfo=$upgradeInfo")
            // Clears the timing baseline so a retried run does not extrapolate from the previous
            // run's start time and progress.
            otaStartTime = null
            _transferProgress.value = 0
            otaStartProgress = null
            otaRepository.startOta(
                1,
                protocolType,
                upgradeInfo
            )


        }
    }

    /**
     * Only sends the request; the state moves to Cancelled when the repository reports Canceled.
     */
    fun cancelOta() {
        viewModelScope.launch {
            if (_currentState.value == Transferring) {
                otaRepository.cancelOta()
            }
        }
    }

    private var waitingRebootJob: Job? = null

    /**
     * Starts, rather than cancels, the reboot countdown. It stores its own Job so the Succeed and
     * reconnect paths can stop it, and ends in LostConnection with a Failure result if the wait
     * runs out while still in Reboot.
     */
    private fun cancelWaitingReboot() {
        viewModelScope.launch {
            waitingRebootJob = coroutineContext[Job.Key]

            val waitingEnd = Clock.System.now() + restartingWaitingDuration
            _restartingLeftMinutes.value = restartingWaitingDuration.toInt(MINUTES)
            var now = Clock.System.now()
            while (coroutineContext.isActive && now < waitingEnd) {
                delay(1.seconds)
                // If the state has left Reboot, for example for Done or Failed, the countdown
                // stops without touching the state.
                if (_currentState.value != Reboot) return@launch
                // Uses the time read before the delay, plus one, so 2 min 30 s left shows 3, and
                // the value never drops below 1 inside the loop.
                _restartingLeftMinutes.value = (waitingEnd - now).toInt(MINUTES) + 1
                now = Clock.System.now()
            }
            _currentState.value = LostConnection
            otaAnalyticsHelper.analytics(Failure)
        }
    }

    companion object {
        private const val TAG = "QuantumTwsOtaViewModel"
    }
}
