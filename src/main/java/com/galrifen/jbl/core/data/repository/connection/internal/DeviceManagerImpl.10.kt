package com.galrifen.jbl.core.data.repository.connection.internal

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.OtaStartParameter
import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.data.repository.connection.OtaType
import com.galrifen.jbl.core.data.repository.connection.batteryThresholdValue
import com.galrifen.jbl.core.data.repository.connection.isFailed
import com.galrifen.jbl.core.data.repository.connection.maxRebootWaitingDuration
import com.galrifen.jbl.core.data.repository.connection.internal.analytics.OtaAnalyticsHelper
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
import com.galrifen.jbl.core.data.repository.connection.message.HeadbandOtaCancelMessage
import com.galrifen.jbl.core.data.repository.connection.message.HeadbandOtaMessage
import com.galrifen.jbl.core.data.repository.connection.message.SetSmartSwitchStatus
import com.galrifen.jbl.core.data.repository.connection.model.OtaStatus
import com.galrifen.jbl.core.data.repository.connection.model.UpgradeInfo
import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.model.data.Part
import kotlin.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.first
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [DeviceManager::class])
internal class DeviceManagerImpl(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val otaRepository: OtaRepository,
    private val otaAnalyticsHelper: OtaAnalyticsHelper,
) : DeviceManager {

    private var address: String? = null
    private var _connectStatus: InternalConnectStatus = Idle
    private var _otaState: OtaState = OtaState.Unknown
    private var _otaDeviceStrategy: OtaDeviceStrategy? = null
    private var downloadingJob: Job? = null
    private var observeJob: Job? = null
    private var waitingRebootJob: Job? = null
    private var transferProgress: Int = 0
    private var internalOtaState: InternalOtaState = Available
    private var rebootRemainTime: Duration = Duration.ZERO
    private var otaType: OtaType = OtaType.Normal
    private var startParameter: OtaStartParameter? = null

    private val eventChannel: SendChannel<Event> = Channel<Event>(capacity = Channel.UNLIMITED)

    // Moves the OTA state machine along for each incoming OTA event.
    private suspend fun handleOtaEvent(event: Event.OtaEvent) {
        Timber.tag("DeviceManager").d("handleOtaEvent: event=%s", event)
        when (event) {
            is OnConnected -> {
                address = event.address
                _otaDeviceStrategy = createOtaDeviceStrategy(event.address)
                // Join the old observer before starting a new one, so two observers never run at
                // once after a reconnect.
                observeJob?.cancelAndJoin()
                observeJob = null
                observeJob = startObserve()
            }

            OnDisconnected -> {
                address = null
                _otaDeviceStrategy = null
                resetState()
            }

            is OtaStatusEvent -> {
                // Device status and progress are ignored while no device is connected (no
                // strategy).
                val strategy = _otaDeviceStrategy ?: return
                val newOtaState = strategy.transferToNewState(internalOtaState, event.status)
                Timber.tag("DeviceManager").i("OtaStatusEvent: newOtaState=%s", newOtaState)
                // A null result means the strategy sees no transition for this status, so the
                // state is left as it is.
                newOtaState ?: return
                when (newOtaState) {
                    NewOtaState.Started -> {
                        //no-op
                    }

                    NewOtaState.Transferred -> {
                        updateCurrentState(InternalOtaState.Transferred)
                        // Transferred and Reboot both restart the reboot timeout from its full
                        // length, using the current OTA type's limit.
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
                        // Stop the reboot timeout before marking Done, so it cannot later report
                        // LostConnection for an update that finished.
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
                val strategy = _otaDeviceStrategy ?: return
                if (event is SetOtaType) {
                    otaType = event.otaType
                }
                // Battery and dongle are re-evaluated only in pre-start states. During Downloading
                // any result other than Available aborts the download. All other states ignore
                // these events.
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
                        when (strategy.checkBatteryAndDongleConnected(batteryThreshold = otaType.batteryThresholdValue)) {
                            OtaBatteryDongleState.LowBattery -> LowBattery
                            OtaBatteryDongleState.NoDongle -> NoDongle
                            OtaBatteryDongleState.NoBaseStation -> NoBaseStation
                            OtaBatteryDongleState.NoDongleLowBattery -> NoDongleLowBattery
                            OtaBatteryDongleState.NoBaseStationLowBattery -> NoBaseStationLowBattery
                            OtaBatteryDongleState.Available -> Available
                        }
                    updateCurrentState(newState)
                } else if (internalOtaState == Downloading) {
                    when (strategy.checkBatteryAndDongleConnected(batteryThreshold = otaType.batteryThresholdValue)) {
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
                // The job has finished, so the reference is cleared even when the result is
                // discarded because the state is no longer Downloading.
                downloadingJob = null
                if (internalOtaState == Downloading) {
                    when (val downloadResult = event.downloadResult) {
                        is DownloadResult.Success -> {
                            updateCurrentState(Transferring)
                            val otaPath = downloadResult.file.absolutePath
                            // This path uses fixed version strings, not versions read from the
                            // repository as in the Normal start.
                            val upgradeInfo = UpgradeInfo(
                                oldVersion = "1.0.0",
                                newVersion = "9.9.9",
                                otaPackagePath = otaPath,
                                replyTopicsType = 2,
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
                if (
                    listOf<InternalOtaState>(
                        Downloading,
                        DownloadFailed,
                    ).contains(internalOtaState)
                ) {
                    // Going back to Available and then replaying a battery check lands the state
                    // on the right pre-start value, for example LowBattery, rather than leaving it
                    // plain Available.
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
                when (_connectStatus) {
                    Idle -> {
                        // A retry while disconnected only clears a failed state. A new start needs
                        // a connection.
                        if (_otaState.isFailed) {
                            updateCurrentState(Available)
                            handleOtaEvent(BatteryChangeEvent)
                        }
                    }

                    Connecting -> {
                        //no-op
                    }

                    Connected -> {
                        // Assumes a strategy exists whenever the status is Connected; otherwise
                        // this throws.
                        _otaDeviceStrategy!!
                            .run {
                                when (checkBatteryAndDongleConnected(batteryThreshold = otaType.batteryThresholdValue)) {
                                    OtaBatteryDongleState.LowBattery -> updateCurrentState(LowBattery)
                                    OtaBatteryDongleState.NoDongle -> updateCurrentState(NoDongle)
                                    OtaBatteryDongleState.NoBaseStation -> updateCurrentState(NoBaseStation)
                                    OtaBatteryDongleState.NoDongleLowBattery -> updateCurrentState(NoDongleLowBattery)
                                    OtaBatteryDongleState.NoBaseStationLowBattery -> updateCurrentState(NoBaseStationLowBattery)
                                    OtaBatteryDongleState.Available -> {
                                        // The start is queued rather than handled inline, so it
                                        // runs after this event completes. The last saved start
                                        // parameter is reused.
                                        if (internalOtaState == Failed) eventChannel.trySend(UserStartEvent(startParameter))
                                    }
                                }
                            }
                    }
                }
            }

            is UserStartEvent -> {
                // The parameter is kept so that a retry can restart with the same input.
                startParameter = event.startParameter
                transferProgress = 0
                // Downloading is set before the connection check, so a start while not connected
                // ends in LostConnection.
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
                // Throws if no address is stored or no device matches it.
                val device = quantumDeviceRepository.selectByAddress(this.address!!)!!
                // requireNotNull's message lambda is inline, so this return leaves handleOtaEvent.
                // A missing pid ends in Failed and nothing is thrown.
                val pid = requireNotNull(device.pid) {
                    updateCurrentState(Failed)
                    return
                }
                when (otaType) {
                    OtaType.SmartSwitch -> {
                        // Transferring is set before the parameter is checked; a missing or wrong
                        // parameter type then ends in Failed.
                        updateCurrentState(Transferring)
                        val smartSwitchInfo =
                            (event.startParameter as? OtaStartParameter.SmartSwitch)
                                ?.info
                                ?: run {
                                    updateCurrentState(Failed)
                                    return
                                }
                        Timber.tag("DeviceManager").i("UserStartEvent: ota, smartSwitchInfo=%s", smartSwitchInfo)
                        // A Reboot status is passed through the strategy as if the device had sent
                        // it. If the strategy maps it to Reboot, the reboot timeout starts before
                        // the switch message is sent.
                        handleOtaEvent(OtaStatusEvent(OtaStatus.Reboot))
                        sendMessage(SetSmartSwitchStatus(smartSwitchInfo = smartSwitchInfo))
                        return
                    }

                    OtaType.Normal -> {
                        updateCurrentState(Transferring)
                        // Only the first emission is used. The OTA file must already exist for
                        // this pid, or the !! throws.
                        val firmwareInfo = otaRepository.otaInfo(deviceName = device.name, pid = pid).first()
                        val otaPackageFile = otaRepository.getOtaFile(pid = pid, part = Part.Headphone)!!

                        otaAnalyticsHelper.setDestinationVersion(firmwareInfo = firmwareInfo.firmware.version)

                        // The old version is the device's current firmware version as reported by
                        // getPartVersions.
                        val upgradeInfo = otaRepository.getPartVersions()
                            .first()
                            .run {
                                UpgradeInfo(
                                    oldVersion = firmware,
                                    newVersion = firmwareInfo.firmware.version.toString(),
                                    otaPackagePath = otaPackageFile.absolutePath,
                                )
                            }
                        Timber.tag("DeviceManager").i("UserStartEvent: ota, upgradeInfo=%s", upgradeInfo)
                        sendMessage(HeadbandOtaMessage(upgradeInfo = upgradeInfo))
                        return
                    }

                    OtaType.VoicePrompt -> {
                        val languageTag = (event.startParameter as? OtaStartParameter.VoicePrompt)
                            ?.languageTag
                            ?: run {
                                updateCurrentState(Failed)
                                return
                            }
                        // A load error and a missing language key both end up as a failure here,
                        // because the !! throws inside runCatching.
                        val result = runCatching {
                            otaRepository
                                .loadVoicePromptsConfig(pid = pid)
                                .also { Timber.tag("DeviceManager").d("UserStartEvent: get tone config, language=%s, voicePromptsMap=%s", languageTag, it) }
                                .run { get(key = languageTag)!! }
                        }
                        result.exceptionOrNull()?.let { Timber.tag("DeviceManager").e(it, "UserStartEvent: get tone config failed") }

                        // The config entry only has to exist; the download job receives just the
                        // pid and the language tag.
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
                resetState()
            }

            is RebootWaitingEvent -> {
                // A remaining time of zero means the reboot wait ran out without a Done, so it is
                // reported as LostConnection.
                if (event.remainTime == Duration.ZERO) {
                    rebootRemainTime = event.remainTime
                    updateCurrentState(LostConnection)
                } else {
                    updateRebootRemainTime(remainTime = event.remainTime)
                }
            }
        }
    }

    companion object

}
