/*
 * Drives a screen that changes a headset's voice-prompt language. It downloads the language
 * package, sends it to the device over OTA, waits for the reboot, and exposes the progress as a
 * single UiState. startDownload moves an internal ToneOtaState through Downloading and
 * Transferring. Two init collectors then advance it from OTA status events and from connection
 * changes: Reboot, then Done, or one of the failure states. The mutable flows feed a mapping step
 * and then a five-way combine into the StateFlow the UI observes. The reboot-timeout job is shared
 * with setDone, which cancels it.
 */
package com.galrifen.jbl.feature.voiceprompts.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.isLorvevel
import com.galrifen.jbl.core.data.repository.connection.model.OtaStatus
import com.galrifen.jbl.core.data.repository.connection.model.UpgradeInfo
import com.galrifen.jbl.core.data.repository.connection.repository.BatteryRepository
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.connection.repository.OtaRepository
import com.galrifen.jbl.core.data.repository.connection.repository.VoicePromptsRepository
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.model.EarphoneType
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.voiceprompts.model.ToneOtaState
import com.galrifen.jbl.feature.voiceprompts.model.VoicePromptChangeState
import com.galrifen.jbl.feature.voiceprompts.navigation.VoicePromptsLanguage
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.LinkedHashMap
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import timber.log.Timber

@HiltViewModel
class VoicePromptsLanguageChangeViewModel @Inject constructor(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val batteryRepository: BatteryRepository,
    private val voicePromptsRepository: VoicePromptsRepository,
    private val otaRepository: OtaRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val getProductUseCase: GetProductUseCase,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {
    private val logger
        get() = Timber.tag(TAG)

    /**
     * Route arguments for this screen; the address keys the device lookup, the mono flag, the
     * product and the match against the device that reconnects after reboot.
     */
    private val voicePromptsLanguage: VoicePromptsLanguage = handle.toRoute()
    /**
     * Set only on the first Started status and kept across later Started events.
     */
    private var otaStartTime: Instant? = null
    /**
     * Holds the reboot-timeout coroutine so setDone can cancel it and wait for it to finish.
     */
    private var waitingRebootJob: Job? = null

    private val _transferProgress = MutableStateFlow(0)
    /**
     * Nothing ever sets this back to Start, so startDownload can get past its guard at most once
     * per ViewModel.
     */
    private val _currentState = MutableStateFlow(ToneOtaState.Start)
    private val _connectedOtherDevice = MutableStateFlow(false)

    /**
     * Turns the internal state into the UI state and attaches the progress only while
     * transferring, e.g. Transferring with progress 40 becomes Transferring(progress = 40).
     * Progress values that arrive in other states recompute the same result.
     */
    private val voicePromptChangeState: Flow<VoicePromptChangeState> = combine(
        _currentState,
        _transferProgress,
    ) { state, transferProgress ->
        logger.d("currentState=%s, transferProgress=%s", state, transferProgress)
        // LostConnection and the voice-assistant case collapse into existing failure states, so
        // the UI has no screen of its own for them.
        when (state) {
            ToneOtaState.Start -> VoicePromptChangeState.Idle
            ToneOtaState.LowBattery -> VoicePromptChangeState.LowBattery
            ToneOtaState.Downloading -> VoicePromptChangeState.Downloading
            ToneOtaState.DownloadFailed -> VoicePromptChangeState.DownloadFailed
            ToneOtaState.VoiceAssistantUpgrading -> VoicePromptChangeState.DownloadFailed // use DownloadFailed
            ToneOtaState.Transferring -> VoicePromptChangeState.Transferring(progress = transferProgress)
            ToneOtaState.TransferFailed -> VoicePromptChangeState.TransferFailed
            ToneOtaState.Reboot -> VoicePromptChangeState.Restarting
            ToneOtaState.LostConnection -> VoicePromptChangeState.TransferFailed // use TransferFailed
            ToneOtaState.Done -> VoicePromptChangeState.Done
        }
    }

    /**
     * combine emits only after all five flows have emitted once, so until then subscribers see
     * UiState(), whose state is Idle.
     */
    val uiState: StateFlow<UiState> = combine(
        deviceStatusRepository.calling,
        getMonoUseCase(voicePromptsLanguage.address),
        voicePromptsRepository.multiLangVoicePrompt,
        voicePromptChangeState,
        _connectedOtherDevice,
    ) { calling, mono, voicePrompt, voicePromptChangeState, connectedOtherDevice ->
        logger.d("current lang=${voicePrompt.languageType}")
        // multiLangVoicePrompt is only logged here and is not stored; each of its emissions still
        // rebuilds the state.
        UiState(
            mono = mono,
            calling = calling,
            voicePromptChangeState = voicePromptChangeState,
            connectedOtherDevice = connectedOtherDevice,
        )
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState(),
    )

    init {
        // Queries the prompt status and the multi-language prompt in that order; setDone repeats
        // the same pair once the upgrade completes.
        viewModelScope.launch {
            voicePromptsRepository.getVoicePromptStatus()
            voicePromptsRepository.getMultiLangVoicePrompt()
        }

        viewModelScope.launch {
            otaRepository.otaProgress.collect { progress ->
                _transferProgress.value = progress
            }
        }

        // Advances the state from OTA status events. Transferring goes to Reboot, Reboot goes to
        // Done, and failures from Transferring or Reboot go to TransferFailed. A status that
        // arrives in an unexpected state is logged and changes nothing.
        viewModelScope.launch {
            otaRepository.otaStatus.collect {
                logger.d("otaStatus=$it")
                val currentState = _currentState.value
                when (it) {
                    OtaStatus.Started -> {
                        // record when the OTA started
                        if (otaStartTime == null) {
                            otaStartTime = Clock.System.now()
                        }
                    }

                    // TransferDown only checks the order and never changes the state.
                    OtaStatus.TransferDown -> {
                        // before receiving downstate, the current state should be Transferring
                        if (currentState != ToneOtaState.Transferring) {
                            logger.e(
                                "Unexpected state: current=%s, received: %s",
                                currentState,
                                it,
                            )
                        }
                    }

                    OtaStatus.Reboot -> {
                        // before receiving reboot, the current state should be Transferring
                        if (currentState != ToneOtaState.Transferring) {
                            logger.e(
                                "Unexpected state: current=%s, received: %s",
                                currentState,
                                it,
                            )
                        } else {
                            // The state must be Reboot before the timer starts, because the timer
                            // fails the run only if the state is still Reboot when it expires.
                            // Later Reboot statuses find Reboot rather than Transferring, so only
                            // one timer is started.
                            _currentState.value = ToneOtaState.Reboot
                            cancelWaitingReboot()
                        }
                    }

                    OtaStatus.Succeed -> {
                        // before receiving success, the current state should be Reboot
                        if (currentState != ToneOtaState.Reboot) {
                            logger.e(
                                "Unexpected state: current=%s, received: %s",
                                currentState,
                                it,
                            )
                        } else {
                            setDone()
                        }
                    }

                    // Unlike Failed, a cancel received during Reboot is only logged and does not
                    // fail the run.
                    OtaStatus.Canceled -> {
                        if (currentState == ToneOtaState.Transferring) {
                            _currentState.value = ToneOtaState.TransferFailed
                        } else {
                            logger.e(
                                "Unexpected state: current=%s, received: %s",
                                currentState,
                                it,
                            )
                        }
                    }

                    OtaStatus.Failed -> {
                        if (currentState != ToneOtaState.Transferring && currentState != ToneOtaState.Reboot) {
                            logger.e("Unexpected state: current=${currentState}, received: $it")
                        } else {
                            _currentState.value = ToneOtaState.TransferFailed
                        }
                    }

                    // These become VoiceAssistantUpgrading, which the UI shows as a download
                    // failure. In any state other than Transferring or Reboot they are ignored
                    // without a log.
                    OtaStatus.NotAllowed,
                    OtaStatus.GaIsTakingUpgrading,
                    OtaStatus.AmaIsTakingUpgrading,
                    -> {
                        if (currentState == ToneOtaState.Transferring || currentState == ToneOtaState.Reboot) {
                            _currentState.value = ToneOtaState.VoiceAssistantUpgrading
                        }
                    }

                    OtaStatus.Unknown,
                    OtaStatus.TimeOut,
                    OtaStatus.VersionCheckFailed,
                    OtaStatus.XiaoweiIsTakingUpgrading,
                    OtaStatus.JblIsTakingUpgrading,
                    OtaStatus.AiAppIsTakingUpgrading,
                    -> {
                        // Outside an active transfer or reboot these statuses are dropped
                        // silently.
                        when (currentState) {
                            ToneOtaState.Transferring, ToneOtaState.Reboot -> {
                                _currentState.value = ToneOtaState.TransferFailed
                            }

                            else -> Unit
                        }
                    }

                    OtaStatus.Connection -> {
                        if (currentState == ToneOtaState.Transferring || currentState == ToneOtaState.Reboot) {
                            _currentState.value = ToneOtaState.TransferFailed
                        }
                    }
                }
            }
        }

        // A second route to the same states, driven by the connection itself: losing the link
        // mid-transfer, or the device returning after reboot.
        viewModelScope.launch {
            deviceStatusRepository.appState.collect { state ->
                val currentState = _currentState.value
                logger.d(
                    "ota.currentState=%s, device.connectStatus=%s, device.currentDevice=%s",
                    currentState,
                    state.connectStatus,
                    state.currentDevice,
                )

                // Idle counts as lost only during Transferring; during Reboot a disconnect is
                // expected and ignored.
                if (currentState == ToneOtaState.Transferring && state.connectStatus == DeviceManager.ConnectStatus.Idle) {
                    _currentState.value = ToneOtaState.LostConnection
                } else if (currentState == ToneOtaState.Reboot && state.connectStatus == DeviceManager.ConnectStatus.Connected) {
                    // A Connected state without a device skips only this emission; later emissions
                    // are still checked.
                    val currentDevice = state.currentDevice ?: return@collect
                    if (currentDevice.address == voicePromptsLanguage.address) {
                        // the upgraded device is back after reboot
                        setDone()
                    } else {
                        // Another device connected instead. The state stays Reboot, so the timeout
                        // can still turn the run into TransferFailed. This flag is never reset.
                        _connectedOtherDevice.emit(true)
                    }
                }
            }
        }
    }

    override fun onCleared() {
        // Tells the OTA repository the run is over before the ViewModel's scope is torn down.
        otaRepository.markOtaFinished()
        super.onCleared()
    }

    fun startDownload(languageTag: String) {
        // The state is set to Downloading synchronously, before the coroutine starts, so a second
        // tap during the download returns here.
        if (_currentState.value != ToneOtaState.Start) return
        logger.d("startDownload")
        _currentState.value = ToneOtaState.Downloading

        viewModelScope.launch {
            // LowBattery ends the attempt; cancelDownload can still move it to Done.
            if (!checkBattery()) {
                _currentState.value = ToneOtaState.LowBattery
                return@launch
            }

            val device = quantumDeviceRepository.selectByAddress(voicePromptsLanguage.address)!!
            // The device's pid keys both the config lookup and the file download.
            val qcSn = device.pid
            val languageInfoMap = try {
                otaRepository.loadVoicePromptsConfig(qcSn!!)
            } catch (e: Exception) {
                logger.e(e, "Failed to get tone config")
                _currentState.value = ToneOtaState.DownloadFailed
                return@launch
            }

            val toneInfo = try {
                logger.d(
                    "get tone config: language=%s, voicePromptsMap=%s",
                    languageTag,
                    languageInfoMap,
                )
                // A language tag missing from the map throws here, and the catch turns it into
                // DownloadFailed; for example, a tag the config does not list.
                languageInfoMap[languageTag]!!
            } catch (e: Exception) {
                logger.e(e, "Failed to get tone config")
                _currentState.value = ToneOtaState.DownloadFailed
                return@launch
            }

            val file = try {
                val downloadFile = otaRepository.downloadVoicePromptsFile(qcSn!!, languageTag)
                // Transferring is set as soon as the file exists, before startOta runs. From here
                // OTA statuses are accepted and connection loss is detected.
                _currentState.value = ToneOtaState.Transferring
                downloadFile
            } catch (e: Exception) {
                logger.e(e, "Failed to download")
                _currentState.value = ToneOtaState.DownloadFailed
                return@launch
            }

            val product = getProductUseCase(voicePromptsLanguage.address)!!
            // Lorvevel products use the device address; others require a BLE address, and a null one
            // throws outside the try.
            val address = if (product.isLorvevel()) device.address else device.bleAddress!!

            try {
                // The state is already Transferring, so a missing OTA config or a throwing
                // startOta ends in TransferFailed rather than DownloadFailed.
                val config = product.otaConfig!!
                // The three extras are copied from the product's OTA config; LinkedHashMap keeps
                // them in insertion order.
                val extra = LinkedHashMap<String, Any>()
                extra["OTA_SUPPORT_WITH_NO_RESPONSE"] = config.hmOtaPackageCount
                extra["OTA_GROUP_PACKAGE_DELAY"] = config.hmOtaGroupPackageDelay
                extra["OTA_PACKAGE_DELAY"] = config.otaPackageDelay
                val upgradeInfo = UpgradeInfo(
                    address,
                    false,
                    toneInfo.version.toString(),
                    "9.9.9",
                    file.absolutePath,
                    2,
                    config.voicePromptOtaUser,
                    extra,
                )
                val protocolType = config.protocolType
                _transferProgress.value = 0 // reset progress for the new transfer
                otaRepository.startOta(
                    otaType = 1,
                    protocolType = protocolType,
                    upgradeInfo = upgradeInfo,
                )
            } catch (e: Exception) {
                logger.e(e, "Failed to transfer")
                _currentState.value = ToneOtaState.TransferFailed
            }
        }
    }

    /**
     * Closing is allowed only from Start or a terminal failure. While downloading, transferring or
     * rebooting the request is ignored, so an in-flight OTA is not cut off.
     */
    fun cancelDownload() {
        val currentState = _currentState.value
        logger.d("cancelDownload: currentState=$currentState")
        when (currentState) {
            ToneOtaState.Start,
            ToneOtaState.LowBattery,
            ToneOtaState.DownloadFailed,
            ToneOtaState.TransferFailed,
            -> _currentState.value = ToneOtaState.Done

            else -> {
                // other states are ignored
            }
        }
    }

    /**
     * Cancels the timeout and waits for it to stop before marking Done. It then re-queries the
     * prompt status so the UI can pick up the new language.
     */
    private suspend fun setDone() {
        waitingRebootJob?.cancelAndJoin()
        waitingRebootJob = null
        _currentState.value = ToneOtaState.Done
        voicePromptsRepository.getVoicePromptStatus()
        voicePromptsRepository.getMultiLangVoicePrompt()
    }

    /**
     * Starts a timeout that marks the transfer as failed if the device does not
     * come back within [RESTARTING_MAX_WAITING_SECONDS] after rebooting.
     */
    private fun cancelWaitingReboot() {
        // Runs as its own coroutine; it stores its Job so setDone can cancel it.
        viewModelScope.launch {
            waitingRebootJob = coroutineContext[Job]
            // The 50L constant becomes a 50-second delay.
            delay(RESTARTING_MAX_WAITING_SECONDS.toDuration(DurationUnit.SECONDS))
            logger.d("waiting reboot timeout")
            if (_currentState.value == ToneOtaState.Reboot) {
                _currentState.value = ToneOtaState.TransferFailed
            }
            // Cleared on normal expiry so setDone finds nothing to cancel.
            waitingRebootJob = null
        }
    }

    /**
     * Battery rules by type. Wireless takes the first mic level, or null if there is none.
     * Headband uses its percent. Tws needs both buds over the threshold; e.g. master 25 and slave
     * 15 fails because 15 < 20.
     */
    private suspend fun checkBattery() = when (getProductUseCase(voicePromptsLanguage.address)!!.earphoneType) {
        EarphoneType.Wireless -> isBatteryOver(batteryRepository.wirelessMicMicBatteryLevel.firstOrNull())
        EarphoneType.Headband -> isBatteryOver(batteryRepository.headbandBatteryInfo.first().percent)
        EarphoneType.Tws -> batteryRepository.twsBatteryInfo.first().let {
            isBatteryOver(it.masterPercent) && isBatteryOver(it.slavePercent)
        }
    }

    /**
     * A missing reading counts as too low. The threshold is inclusive: 20 passes and 19 fails.
     */
    private fun isBatteryOver(
        batteryPercent: Int?,
        threshold: Int = BATTERY_THRESHOLD_VALUE,
    ) = batteryPercent != null && batteryPercent >= threshold

    /**
     * The defaults match the initialValue used before the combine first emits.
     */
    data class UiState(
        val mono: Boolean = false,
        val calling: Boolean = false,
        val voicePromptChangeState: VoicePromptChangeState = VoicePromptChangeState.Idle,
        val connectedOtherDevice: Boolean = false,
    )

    companion object {
        private const val TAG = "VoicePromptsLanguageChangeViewModel"
        /**
         * Minimum battery percent, inclusive, needed to start a download.
         */
        const val BATTERY_THRESHOLD_VALUE = 20
        /**
         * Seconds to wait for the upgraded device to reconnect after a reboot before failing.
         */
        const val RESTARTING_MAX_WAITING_SECONDS = 50L
    }
}
