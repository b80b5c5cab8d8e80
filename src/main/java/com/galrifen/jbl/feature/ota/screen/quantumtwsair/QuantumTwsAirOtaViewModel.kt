/*
 * Drives the firmware-update screen for one headphone, identified by the address in its navigation
 * route. One state machine held in _currentState is moved forward by three collectors started in
 * init and by the public retry, startOta and cancelOta calls. The collectors handle the battery
 * check and then transfer progress, OTA status events, and connection changes. That state, the
 * transfer percent and a reboot countdown are mapped to OtaState, then combined with debug config,
 * firmware release notes, language and a foreign-device flag into uiState. Analytics results are
 * reported as terminal states are reached, and the repository is told the OTA is finished when the
 * view model is cleared.
 */
package com.galrifen.jbl.feature.ota.screen.quantumtwsair

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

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

import dagger.hilt.android.lifecycle.HiltViewModel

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

@HiltViewModel
class QuantumTwsAirOtaViewModel @Inject constructor(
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

    private val otaAnalyticsHelper = OtaAnalyticsHelper(analyticsRepository)
    /**
     * Route arguments are decoded from the SavedStateHandle; only the device address is read from
     * them, and every device and product lookup below uses it.
     */
    private val headphoneOta = handle.toRoute<HeadphoneOta>()

    /**
     * Holds the reboot countdown coroutine so that the Succeed, Failed, voice-assistant and
     * reconnect handlers can cancel it before setting a final state.
     */
    private var waitingRebootJob: Job? = null

    /**
     * Starts at LowBattery until the first battery check in init replaces it with Available or
     * confirms LowBattery.
     */
    private val _currentState: MutableStateFlow<State> = MutableStateFlow(LowBattery)

    private val _connectedOtherDevice = MutableStateFlow(false)

    private val _transferProgress = MutableStateFlow(0)

    /**
     * Minutes shown while installing; the countdown started on Reboot resets it and lowers it each
     * second.
     */
    private val _restartingLeftMinutes = MutableStateFlow(restartingWaitingDuration.toInt(DurationUnit.MINUTES))

    /**
     * Guard read by retry and startOta so that a second tap doesn't start another battery check
     * while one is still suspended.
     */
    private var checkingBattery = false

    /**
     * Recomputes the OtaState on every change to the state, the percent or the countdown, so the
     * transfer time estimate is refreshed each time a progress value arrives.
     */
    private val otaState: Flow<OtaState> = combine(
        _currentState,
        _transferProgress,
        _restartingLeftMinutes,
    ) { currentState, progress, leftMinutes ->
        when (currentState) {
            LowBattery -> OtaState.LowBattery

            Failed -> OtaState.Failed

            VoiceAssistantUpgrading -> OtaState.Failed

            Cancelled -> OtaState.Cancelled

            Transferring -> {

                // Estimate remaining time from the elapsed time per transferred percent
                val leftMinutes =
                    otaStartTime?.takeIf { progress > (otaInitProgress ?: 0) }
                        ?.let { start -> (Clock.System.now() - start) / (progress - (otaInitProgress ?: 0)) }
                        ?.let { perPercentCost -> perPercentCost * (100 - progress) }
                        ?.let { totalCost -> totalCost + 30.seconds }
                        ?.toInt(DurationUnit.MINUTES)
                        ?.coerceAtLeast(1)
                        ?: 10

                OtaState.Transferring(
                    percent = progress,
                    leftMinutes = leftMinutes,
                )
            }

            // Installing shows the minutes left from the reboot countdown rather than a transfer
            // estimate.
            Reboot -> OtaState.Installing(leftMinutes)

            LostConnection -> OtaState.LostConnection

            Done -> OtaState.Done

            Available -> OtaState.Available
        }
    }

    /**
     * Set when the Started status arrives and cleared by startOta; with otaInitProgress it forms
     * the baseline for the time estimate.
     */
    private var otaStartTime: Instant? = null
    private var otaInitProgress: Int? = null

    /**
     * Looks up the device once from the route address, then forwards the repository's OTA info
     * stream for its name and pid; the firmware version and the localized notes in uiState come
     * from here.
     */
    private val otaConfigFlow: Flow<OtaInfo> = flowOf(headphoneOta.address)
        .transformLatest { address ->
            val device = quantumDeviceRepository.selectByAddress(address)!!
            emitAll(otaRepository.otaInfo(device.name, device.pid!!))
        }

    /**
     * Stays Loading until each of the five sources has emitted at least once. It collects upstream
     * only while subscribed, as set by whileSubscribed.
     */
    val uiState: StateFlow<UiState> = combine(
        getOtaDebugConfigUseCase(),
        otaState,
        otaConfigFlow,
        languageRepository.languageTag,
        _connectedOtherDevice,
    ) { getOtaDebugConfig, state, output, lang, connectedOtherDevice ->
        val product = getProductUseCase(headphoneOta.address)!!

        UiState.Success(
            earphoneType = product.earphoneType,
            otaState = state,
            otaDebugConfig = getOtaDebugConfig,
            updateTitle = output.firmware.otaDescriptions[lang]?.title,
            updateDescriptions = output.firmware.otaDescriptions[lang]?.content,
            newVersion = output.firmware.version,
            connectedOtherDevice = connectedOtherDevice,
        ).also { otaAnalyticsHelper.setDestinationVersion(output.firmware.version) }
    }.stateIn(viewModelScope, whileSubscribed, UiState.Loading)

    init {
        viewModelScope.launch {
            // The battery check must finish before progress is collected, so the screen leaves
            // LowBattery only after real battery data has been read.
            _currentState.value = if (checkBattery()) Available else LowBattery
            otaRepository.otaProgress.collect { progress ->
                if (otaInitProgress == null) {
                    // The first percent reported after startOta clears the baseline becomes the
                    // new baseline, so a transfer that does not begin at 0 is timed from where it
                    // began.
                    otaInitProgress = progress
                }
                _transferProgress.value = progress
            }
        }

        viewModelScope.launch {
            otaRepository.otaStatus.collect { status ->
                logger.d("otaStatus=$status")
                val currentState = _currentState.value

                when (status) {
                    OtaStatus.Started -> {
                        // Only the start time is recorded here; the move to Transferring has
                        // already been made in startOta before the transfer is requested.
                        otaStartTime = Clock.System.now()
                    }

                    OtaStatus.TransferDone -> {
                        if (currentState != Transferring) {
                            logger.e("Unexpected state: current=%s, received: %s", currentState, status)
                        }
                    }

                    // Reboot counts only while transferring. It switches to Reboot, starts the
                    // restart countdown and closes the transfer timing in analytics.
                    OtaStatus.Reboot -> {
                        if (currentState == Transferring) {
                            _currentState.value = Reboot
                            cancelWaitingReboot()
                            otaAnalyticsHelper.onStopTransfer()
                        } else {
                            logger.e("Unexpected state: current=%s, received: %s", currentState, status)
                        }
                    }

                    // Success is taken only after Reboot; the countdown is cancelled and joined
                    // first, so it cannot later overwrite Done with LostConnection.
                    OtaStatus.Succeed -> {
                        if (currentState == Reboot) {
                            waitingRebootJob?.cancelAndJoin()
                            _currentState.value = Done
                            otaAnalyticsHelper.analytics(AnalyticsOtaResult.Success)
                        } else {
                            logger.e("Unexpected state: current=%s, received: %s", currentState, status)
                        }
                    }

                    OtaStatus.Canceled -> {
                        if (currentState == Transferring) {
                            _currentState.value = Cancelled
                            otaAnalyticsHelper.analytics(AnalyticsOtaResult.Cancel)
                        } else {
                            logger.e("Unexpected state: current=%s, received: %s", currentState, status)
                        }
                    }

                    OtaStatus.Failed -> {
                        // Unlike Canceled, a failure is accepted during both transfer and reboot.
                        if (currentState == Transferring || currentState == Reboot) {
                            waitingRebootJob?.cancelAndJoin()
                            _currentState.value = Failed
                            otaAnalyticsHelper.analytics(AnalyticsOtaResult.Failure)
                        } else {
                            logger.e("Unexpected state: current=%s, received: %s", currentState, status)
                        }
                    }

                    OtaStatus.NotAllowed,
                    OtaStatus.GaIsTakingUpgrading,
                    OtaStatus.AmaIsTakingUpgrading,
                        -> {
                        // These statuses end the update in a separate state that the UI maps to
                        // Failed. No analytics result is sent, and outside transfer or reboot they
                        // are ignored without logging.
                        if (currentState == Transferring || currentState == Reboot) {
                            waitingRebootJob?.cancelAndJoin()
                            _currentState.value = VoiceAssistantUpgrading
                        }
                    }

                    OtaStatus.XiaoweiIsTakingUpgrading,
                    OtaStatus.JblIsTakingUpgrading,
                    OtaStatus.AiAppIsTakingUpgrading,
                    OtaStatus.TimeOut,
                    OtaStatus.VersionCheckFailed,
                    OtaStatus.Unknown,
                    OtaStatus.Connection,
                        -> {
                        // The remaining error statuses count as a failure only during transfer or
                        // reboot; in any other state they are dropped without logging.
                        if (currentState == Transferring || currentState == Reboot) {
                            waitingRebootJob?.cancelAndJoin()
                            _currentState.value = Failed
                            otaAnalyticsHelper.analytics(AnalyticsOtaResult.Failure)
                        }
                    }
                }
            }
        }

        viewModelScope.launch {
            deviceStatusRepository.appState.collect { device ->
                val currentState = _currentState.value

                logger.d(
                    "ota.currentState=%s, device.connectStatus=%s, device.currentDevice=%s",
                    currentState,
                    device.connectStatus,
                    device.currentDevice,
                )

                if (currentState == Transferring) {
                    // During transfer, only a drop to Idle counts as a lost connection. Every
                    // other connection change is ignored while transferring, because of the return
                    // below.
                    if (device.connectStatus === ConnectStatus.Idle) {
                        _currentState.value = LostConnection
                        otaAnalyticsHelper.analytics(AnalyticsOtaResult.Failure)
                    }

                    return@collect
                }

                if (currentState == Reboot) {
                    // After the reboot, a connection to this headphone's address completes the
                    // update. A connection to another device sets the flag for the UI and leaves
                    // the state at Reboot, so a later reconnect or the countdown still decides the
                    // outcome.
                    if (device.connectStatus is ConnectStatus.Connected) {
                        val currentDevice = device.currentDevice ?: return@collect

                        if (currentDevice.address != headphoneOta.address) {
                            _connectedOtherDevice.emit(true)
                            return@collect
                        }

                        waitingRebootJob?.cancelAndJoin()
                        _currentState.value = Done
                        otaAnalyticsHelper.analytics(AnalyticsOtaResult.Success)
                    }
                }
            }
        }
    }

    override fun onCleared() {
        // Tells the repository the OTA session is over whenever the screen's view model is
        // destroyed, whatever state it was left in.
        otaRepository.markOtaFinished()
        super.onCleared()
    }

    /**
     * Reads one battery snapshot for the product type: both earbuds must pass for TWS, the single
     * reported level for Wireless, and the headband percent for Headband. The flag is raised for
     * the whole check.
     */
    private suspend fun checkBattery(): Boolean {
        checkingBattery = true
        val product = getProductUseCase(headphoneOta.address)!!
        return when (product.earphoneType) {
            EarphoneType.Tws -> {
                val batteryInfo = batteryRepository.twsBatteryInfo.first()
                batteryInfo.masterPercent.isBatteryOver() && batteryInfo.slavePercent.isBatteryOver()
            }

            // firstOrNull may give null here, and the nullable value is passed straight to
            // isBatteryOver.
            EarphoneType.Wireless -> batteryRepository.wirelessMicMicBatteryLevel.firstOrNull()
                .isBatteryOver()

            EarphoneType.Headband -> batteryRepository.headbandBatteryInfo.first().percent
                .isBatteryOver()
        }.also { checkingBattery = false }
    }

    /**
     * Retry works only from Failed or VoiceAssistantUpgrading. On enough battery it sets Available
     * and calls startOta, which launches its own coroutine and checks the battery a second time.
     */
    fun retry() {
        viewModelScope.launch {
            val state = _currentState.value
            if (state != Failed && state != VoiceAssistantUpgrading) return@launch
            if (checkingBattery) return@launch

            val bettery = checkBattery()

            if (bettery) {
                _currentState.value = Available
                startOta()
            } else {
                _currentState.value = LowBattery
            }
        }
    }

    /**
     * Runs only from Available and re-checks the battery first. It marks Transferring before any
     * suspending lookup, so a second call returns at the state guard.
     */
    fun startOta() {
        viewModelScope.launch {
            if (_currentState.value != Available) return@launch
            if (checkingBattery) return@launch
            if (!checkBattery()) {
                _currentState.value = LowBattery
                return@launch
            }

            _currentState.value = Transferring
            otaAnalyticsHelper.onStartTransfer()

            val device = quantumDeviceRepository.selectByAddress(headphoneOta.address)!!

            val product = productRepository.findByProductName(device.name)!!
            val pid = device.pid!!

            // A debug-configured local binary, when present, replaces the server firmware and its
            // download.
            val localFile = debugConfigRepository.localOtaBinFile.first()

            // A local debug firmware file gets a placeholder version instead of the server's OTA info
            val (firmware, file) = if (localFile != null) {
                OtaInfo(
                    pid = pid,
                    firmware = FirmwareInfo(
                        version = Version(9, 9, 9),
                        path = "",
                        descriptionPath = "",
                        otaDescriptions = emptyMap(),
                    ),
                ) to
                        localFile
            } else {
                otaRepository.otaInfo(product.name, pid).first() to
                        otaRepository.getOtaFile(pid, Part.Headphone)!!
            }

            // Builds the upgrade request from the product's OTA config: breakpoint support, the
            // current firmware version read from the device, the target version and file path, and
            // three packet-pacing values passed as the tws map.
            val upgradeInfo = UpgradeInfo(
                address = device.address,
                supportBreakPoint = product.otaConfig!!.supportBreakPoint,
                currentVersion = otaRepository.partVersions.first().firmware,
                newVersion = firmware.firmware.version.toString(),
                filePath = file.absolutePath,
                startPackageNumber = 1,
                resetTimes = 1,
                tws = mapOf(
                    "OTA_SUPPORT_WITH_NO_RESPONSE" to product.otaConfig!!.hmOtaPackageCount,
                    "OTA_GROUP_PACKAGE_DELAY" to product.otaConfig!!.hmOtaGroupPackageDelay,
                    "OTA_PACKAGE_DELAY" to product.otaConfig!!.otaPackageDelay,
                ),
            )

            val deviceProtocol = product.otaConfig!!.protocolType

            logger.d("deviceProtocol=$deviceProtocol, upgradeInfo=$upgradeInfo")

            // Timing and progress are reset right before the transfer is requested, so values left
            // from an earlier attempt do not skew the new estimate.
            otaStartTime = null
            _transferProgress.value = 0
            otaInitProgress = null

            otaRepository.startOta(
                1,
                deviceProtocol = deviceProtocol,
                upgradeInfo = upgradeInfo,
            )
        }
    }

    /**
     * Only asks the repository to cancel. The move to Cancelled happens when the Canceled status
     * comes back.
     */
    fun cancelOta() {
        viewModelScope.launch {
            if (_currentState.value == Transferring) {
                otaRepository.cancelOta()
            }
        }
    }

    /**
     * Starts the restart countdown in its own coroutine and stores that coroutine's Job in
     * waitingRebootJob, so the status and connection handlers can cancel it.
     */
    private fun cancelWaitingReboot() {
        viewModelScope.launch {
            waitingRebootJob = coroutineContext[Job]

            val bootingFinish = Clock.System.now() + restartingWaitingDuration

            _restartingLeftMinutes.value = restartingWaitingDuration.toInt(DurationUnit.MINUTES)

            var now = Clock.System.now()
            while (isActive && now < bootingFinish) {
                delay(1.seconds)
                // Minutes are truncated and then 1 is added: with 4 min 30 s left this shows 5,
                // and it stays at 1 during the last minute.
                _restartingLeftMinutes.value = (bootingFinish - now).toInt(DurationUnit.MINUTES) + 1

                now = Clock.System.now()
            }

            // Reached when the wait ends without Succeed, Failed or a reconnect to this device.
            // Cancellation normally surfaces at the delay, so those events skip this step.
            _currentState.value = LostConnection
            otaAnalyticsHelper.analytics(AnalyticsOtaResult.Failure)
        }
    }

    sealed interface UiState {

        data class Success(
            val earphoneType: EarphoneType,
            val otaState: OtaState,
            val otaDebugConfig: OtaDebugConfig,
            val updateTitle: String?,
            val updateDescriptions: List<String>?,
            val newVersion: Version,
            val connectedOtherDevice: Boolean,
        ) : UiState

        data object Loading : UiState
    }

    /**
     * Each log call builds a tree tagged with the class name.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    companion object {
        private const val TAG = "QuantumTwsAirOtaViewModel"
    }
}
