/*
 * Keeps the latest known state of a connected audio device and publishes it as flows. Each decoded
 * `Response` enters through `handleResponse`. It is first handed to every registered listener,
 * then written into the matching `MutableStateFlow`, which is exposed read-only through
 * `asStateFlow`. Battery and gesture reports are merged with the stored value, and equalizer and
 * light-frame reports are filtered before storing. Environment-noise and OTA streams keep no
 * state: they are `callbackFlow`s backed by a lock-guarded listener set. `reset` returns every
 * stored flow to the value its declaration starts with.
 */
package com.galrifen.jbl.core.data.datasource.internal.impl.connection

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.model.ActiveAudioSource
import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.AudioSource
import com.galrifen.jbl.core.data.repository.connection.model.AutoOffInfo
import com.galrifen.jbl.core.data.repository.connection.model.AutoPlayPauseInfo
import com.galrifen.jbl.core.data.repository.connection.model.BatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.CallStatus
import com.galrifen.jbl.core.data.repository.connection.model.CaseVersion
import com.galrifen.jbl.core.data.repository.connection.model.CurrentLighting
import com.galrifen.jbl.core.data.repository.connection.model.DongleStatus
import com.galrifen.jbl.core.data.repository.connection.model.DongleVersion
import com.galrifen.jbl.core.data.repository.connection.model.EnvironmentNoiseInfo
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.connection.model.FirmwareVersion
import com.galrifen.jbl.core.data.repository.connection.model.FullFirmwareVersion
import com.galrifen.jbl.core.data.repository.connection.model.GameChatBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfos
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.data.repository.connection.model.HotWord
import com.galrifen.jbl.core.data.repository.connection.model.InEarInfo
import com.galrifen.jbl.core.data.repository.connection.model.LedBrightnessInfo
import com.galrifen.jbl.core.data.repository.connection.model.LeftRightSoundBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.Level
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicAvailability
import com.galrifen.jbl.core.data.repository.connection.model.MicBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicNotificationInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.data.repository.connection.model.MultiLangVoicePrompt
import com.galrifen.jbl.core.data.repository.connection.model.MyBudsInfo
import com.galrifen.jbl.core.data.repository.connection.model.NoiseSuppressionInfo
import com.galrifen.jbl.core.data.repository.connection.model.OtaProgress
import com.galrifen.jbl.core.data.repository.connection.model.OtaStatus
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SafeSoundInfo
import com.galrifen.jbl.core.data.repository.connection.model.SealingInfo
import com.galrifen.jbl.core.data.repository.connection.model.SerialNumber
import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo
import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundAvailability
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.connection.model.StandbyModeType
import com.galrifen.jbl.core.data.repository.connection.model.TotalPlaybackTime
import com.galrifen.jbl.core.data.repository.connection.model.TotalPowerOnTime
import com.galrifen.jbl.core.data.repository.connection.model.TwsStatus
import com.galrifen.jbl.core.data.repository.connection.model.UsbStatus
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.model.data.categoryIsCustom
import com.galrifen.jbl.core.model.data.categoryIsPreset

import kotlinx.collections.immutable.toPersistentSet
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.update

import org.koin.core.annotation.Single

import timber.log.Timber

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Koin keeps one instance per container and resolves it as both `DataHolder` and `DataHolderImpl`.
 * Resolving the concrete type is what reaches `reset` and `handleResponse`, since neither
 * overrides an interface member.
 */
@Single(binds = [DataHolder::class, DataHolderImpl::class])
class DataHolderImpl : DataHolder {

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Guards every read and write of `messageListeners`. Additions, removals and the snapshot in
     * `notifyListeners` all take this lock, so the plain mutable set is never touched by two
     * threads at once.
     */
    private val messageListenersLock = ReentrantLock()
    /**
     * Listeners are matched by lambda reference. Each `callbackFlow` collection creates a fresh
     * lambda, so two collectors of the same stream register two distinct entries. Each entry is
     * later removed by the exact reference its `awaitClose` captured.
     */
    private val messageListeners = mutableSetOf<(Response) -> Unit>()
    private fun addListener(listener: (Response) -> Unit) {
        messageListenersLock.withLock {
            messageListeners.add(listener)
        }
    }

    private fun removeListener(listener: (Response) -> Unit) {
        messageListenersLock.withLock {
            messageListeners.remove(listener)
        }
    }

    private fun notifyListeners(response: Response) {
        // The set is copied while the lock is held, and the listeners run after the lock is
        // released. A collector that cancels, and so calls `removeListener` during delivery, does
        // not modify the set being iterated. A listener busy in `trySend` also does not block
        // registration on other threads.
        val snapshot = messageListenersLock.withLock { messageListeners.toPersistentSet() }

        snapshot.forEach {
            // One throwing listener is logged and skipped. The remaining listeners still receive
            // the response, and `handleResponse` still updates state afterwards.
            runCatching { it(response) }
                .onFailure { Timber.tag("DataHolder").e(it, "Failed to notify listener(%s)", snapshot) }
        }
    }

    /**
     * A `MutableStateFlow` compares values with `equals` and emits only on change. Writing a value
     * equal to the current one, here or in `reset`, wakes no collector.
     */
    private val _tws = MutableStateFlow(true)
    override val tws: Flow<Boolean> = _tws.asStateFlow()

    private val _fwVersion = MutableStateFlow("0.0.0")
    override val fwVersion: Flow<String> = _fwVersion.asStateFlow()

    /**
     * Stays null until a `FullFirmwareVersion` response arrives, and `reset` sets it back to null.
     */
    private val _fullFirmwareVersion = MutableStateFlow<String?>(null)
    override val fullFirmwareVersion: Flow<String?> = _fullFirmwareVersion.asStateFlow()

    private val _batteryInfo = MutableStateFlow(BatteryInfo())
    override val batteryInfo: Flow<BatteryInfo> = _batteryInfo.asStateFlow()

    private val _wirelessMicMicBatteryLevel = MutableStateFlow<Int?>(null)
    override val wirelessMicMicBatteryLevel: Flow<Int?> = _wirelessMicMicBatteryLevel.asStateFlow()

    private val _ascInfo = MutableStateFlow(AscInfo())
    override val ascInfo: Flow<AscInfo> = _ascInfo.asStateFlow()

    private val _calling = MutableStateFlow(false)
    override val calling: Flow<Boolean> = _calling.asStateFlow()

    private val _sealingInfo = MutableStateFlow(SealingInfo())
    override val sealingInfo: Flow<SealingInfo> = _sealingInfo.asStateFlow()

    /**
     * Nothing is stored for this stream, so it has no current value. Each collector registers its
     * own listener when collection starts and sees only responses that arrive after that.
     */
    override val environmentNoiseInfo: Flow<EnvironmentNoiseInfo> = callbackFlow {
        val listener: (Response) -> Unit = { it: Response ->
            if (it is EnvironmentNoiseInfo) {
                // `trySend` does not suspend. If the channel buffer is full the result is ignored
                // and this value is lost for that collector.
                trySend(it)
            }
        }
        addListener(listener)
        // `awaitClose` keeps the producer alive until the collector is cancelled, then unregisters
        // the listener so the set does not keep growing with dead entries.
        awaitClose { removeListener(listener) }
    }

    private val _micAvailability = MutableStateFlow(MicAvailability())
    override val micAvailability: Flow<MicAvailability> = _micAvailability.asStateFlow()

    private val _microphoneInfo = MutableStateFlow(MicrophoneInfo())
    override val microphoneInfo: Flow<MicrophoneInfo> = _microphoneInfo.asStateFlow()

    private val _gameChatBalanceInfo = MutableStateFlow(GameChatBalanceInfo())
    override val gameChatBalanceInfo: Flow<GameChatBalanceInfo> = _gameChatBalanceInfo.asStateFlow()

    private val _voiceAwareInfo = MutableStateFlow(VoiceAwareInfo())
    override val voiceAwareInfo: Flow<VoiceAwareInfo> = _voiceAwareInfo.asStateFlow()

    private val _leftRightSoundBalanceInfo = MutableStateFlow(LeftRightSoundBalanceInfo())
    override val leftRightSoundBalanceInfo: Flow<LeftRightSoundBalanceInfo> = _leftRightSoundBalanceInfo.asStateFlow()

    private val _safeSoundInfo = MutableStateFlow(SafeSoundInfo())
    override val safeSoundInfo: Flow<SafeSoundInfo> = _safeSoundInfo.asStateFlow()

    private val _myBudsInfo = MutableStateFlow(MyBudsInfo())
    override val myBudsInfo: Flow<MyBudsInfo> = _myBudsInfo.asStateFlow()

    private val _audioChannelInfo = MutableStateFlow(AudioChannelInfo())
    override val audioChannelInfo: Flow<AudioChannelInfo> = _audioChannelInfo.asStateFlow()

    private val _multiAi = MutableStateFlow<MultiAIStatus>(MultiAIStatus.Off)
    override val multiAi: StateFlow<MultiAIStatus> = _multiAi.asStateFlow()

    private val _hotWord = MutableStateFlow(HotWord(-1, -1))
    override val hotWord: StateFlow<HotWord> = _hotWord.asStateFlow()

    private val _currentLighting = MutableStateFlow<CurrentLighting?>(null)
    override val currentLighting: Flow<CurrentLighting?> = _currentLighting.asStateFlow()

    private val _standby = MutableStateFlow<StandbyModeType>(StandbyModeType.NormalMode)
    override val standby: Flow<StandbyModeType> = _standby.asStateFlow()

    private val _smartSwitchInfo = MutableStateFlow(SmartSwitchInfo())
    override val smartSwitchInfo: StateFlow<SmartSwitchInfo> = _smartSwitchInfo.asStateFlow()

    private val _autoOffInfo = MutableStateFlow(AutoOffInfo())
    override val autoOffInfo: Flow<AutoOffInfo> = _autoOffInfo.asStateFlow()

    private val _gestureStatusInfo = MutableStateFlow(GestureStatusInfo())
    override val gestureStatusInfo: Flow<GestureStatusInfo> = _gestureStatusInfo.asStateFlow()

    private val _caseVersion = MutableStateFlow("0.0.0")
    override val caseVersion: Flow<String> = _caseVersion.asStateFlow()

    private val _dongleVersion = MutableStateFlow("0.0.0")
    override val dongleVersion: Flow<String> = _dongleVersion.asStateFlow()

    /**
     * Replaced only by equalizer responses whose category is preset or custom; see the
     * `EqualizerSettings` case in `handleResponse`.
     */
    private val _currentEqualizer = MutableStateFlow(EqualizerSettings("FLAT"))
    override val currentEqualizer: Flow<EqualizerSettings> = _currentEqualizer.asStateFlow()

    private val _spatialSoundInfo = MutableStateFlow(SpatialSoundInfo())
    override val spatialSoundInfo: Flow<SpatialSoundInfo> = _spatialSoundInfo.asStateFlow()

    private val _autoPlayEnable = MutableStateFlow(AutoPlayPauseInfo(false))
    override val autoPlayEnable: Flow<AutoPlayPauseInfo> = _autoPlayEnable.asStateFlow()

    /**
     * This initial value is repeated literally in `reset`. Both places must be changed together,
     * or a reset device will show a different default than a fresh one.
     */
    private val _ascAdvancedInfo = MutableStateFlow(
        AscAdvancedInfo(
            AscAdvancedInfo.AdaptiveAnc.True,
            Level.NotSupported,
            Level.NotSupported,
            Feature.Off,
            Feature.Off,
            Level.NotSupported,
            Feature.Off,
        )
    )
    override val ascAdvancedInfo: Flow<AscAdvancedInfo> = _ascAdvancedInfo.asStateFlow()

    /**
     * Same duplication as above: `reset` builds the identical `InEarInfo`, so keep the two in
     * step.
     */
    private val _inEarInfo = MutableStateFlow(InEarInfo(InEarInfo.Feature.NotReady, InEarInfo.Feature.NotReady))
    override val inEarInfo: Flow<InEarInfo> = _inEarInfo.asStateFlow()

    private val _micNotificationInfo = MutableStateFlow(MicNotificationInfo())
    override val micNotificationInfo: Flow<MicNotificationInfo> = _micNotificationInfo.asStateFlow()

    private val _noiseSuppressionInfo = MutableStateFlow(NoiseSuppressionInfo())
    override val noiseSuppressionInfo: Flow<NoiseSuppressionInfo> = _noiseSuppressionInfo.asStateFlow()

    private val _soundEffectInfo = MutableStateFlow(SoundEffectInfo())
    override val soundEffectInfo: Flow<SoundEffectInfo> = _soundEffectInfo.asStateFlow()

    private val _ledBrightnessInfo = MutableStateFlow(LedBrightnessInfo())
    override val ledBrightnessInfo: Flow<LedBrightnessInfo> = _ledBrightnessInfo.asStateFlow()

    private val _multiLangVoicePrompt = MutableStateFlow(MultiLangVoicePrompt())
    override val multiLangVoicePrompt: Flow<MultiLangVoicePrompt> = _multiLangVoicePrompt.asStateFlow()

    private val _dongleStatus = MutableStateFlow(DongleStatus())
    override val dongleStatus: Flow<DongleStatus> = _dongleStatus.asStateFlow()

    private val _usbStatus = MutableStateFlow(UsbStatus())
    override val usbStatus: Flow<UsbStatus> = _usbStatus.asStateFlow()

    private val _activeAudioSource = MutableStateFlow(AudioSource.None)
    override val activeAudioSource: Flow<AudioSource> = _activeAudioSource.asStateFlow()

    /**
     * Like `environmentNoiseInfo`, this stream has no replay, so collectors start receiving at
     * subscription time.
     */
    override val otaStatus: Flow<OtaStatus> = callbackFlow {
        val listener: (Response) -> Unit = { it: Response ->
            if (it is OtaStatus) {
                trySend(it)
            }
        }
        addListener(listener)
        awaitClose { removeListener(listener) }
    }

    /**
     * Emits only the `progress` integer of each `OtaProgress`, not the whole response object.
     */
    override val otaProgress: Flow<Int> = callbackFlow {
        val listener: (Response) -> Unit = { it: Response ->
            if (it is OtaProgress) {
                trySend(it.progress)
            }
        }
        addListener(listener)
        awaitClose { removeListener(listener) }
    }

    /**
     * Empty until a `SerialNumber` response arrives, and `reset` sets it back to empty.
     */
    private val _serialNumber = MutableStateFlow("")
    override val serialNumber: StateFlow<String> = _serialNumber.asStateFlow()

    private val _spatialSoundAvailability = MutableStateFlow(SpatialSoundAvailability())
    override val spatialSoundAvailability: StateFlow<SpatialSoundAvailability> = _spatialSoundAvailability.asStateFlow()

    /**
     * Null means no power-on time has been reported since creation or the last `reset`. The same
     * holds for playback time below.
     */
    private val _totalPowerOnTime = MutableStateFlow<TotalPowerOnTime?>(null)
    override val totalPowerOnTime: StateFlow<TotalPowerOnTime?> = _totalPowerOnTime.asStateFlow()

    private val _totalPlaybackTime = MutableStateFlow<TotalPlaybackTime?>(null)
    override val totalPlaybackTime: StateFlow<TotalPlaybackTime?> = _totalPlaybackTime.asStateFlow()

    /**
     * Each assignment is separate, so collectors that combine several flows may briefly see a mix
     * of reset and old values. Registered listeners and the `callbackFlow` streams are not
     * affected.
     */
    fun reset() {
        _tws.value = true
        _fwVersion.value = "0.0.0"
        _fullFirmwareVersion.value = null
        _batteryInfo.value = BatteryInfo()
        _wirelessMicMicBatteryLevel.value = null
        _ascInfo.value = AscInfo()
        _calling.value = false
        _sealingInfo.value = SealingInfo()
        _micAvailability.value = MicAvailability()
        _microphoneInfo.value = MicrophoneInfo()
        _gameChatBalanceInfo.value = GameChatBalanceInfo()
        _voiceAwareInfo.value = VoiceAwareInfo()
        _leftRightSoundBalanceInfo.value = LeftRightSoundBalanceInfo()
        _safeSoundInfo.value = SafeSoundInfo()
        _myBudsInfo.value = MyBudsInfo()
        _audioChannelInfo.value = AudioChannelInfo()
        _multiAi.value = MultiAIStatus.Off
        _hotWord.value = HotWord(-1, -1)
        _currentLighting.value = null
        _standby.value = StandbyModeType.NormalMode
        _smartSwitchInfo.value = SmartSwitchInfo()
        _autoOffInfo.value = AutoOffInfo()
        _gestureStatusInfo.value = GestureStatusInfo()
        _caseVersion.value = "0.0.0"
        _dongleVersion.value = "0.0.0"
        _currentEqualizer.value = EqualizerSettings("FLAT")
        _spatialSoundInfo.value = SpatialSoundInfo()
        _autoPlayEnable.value = AutoPlayPauseInfo(false)
        // Must match the initializer of `_ascAdvancedInfo` field by field.
        _ascAdvancedInfo.value = AscAdvancedInfo(
            AscAdvancedInfo.AdaptiveAnc.True,
            Level.NotSupported,
            Level.NotSupported,
            Feature.Off,
            Feature.Off,
            Level.NotSupported,
            Feature.Off,
        )
        _inEarInfo.value = InEarInfo(InEarInfo.Feature.NotReady, InEarInfo.Feature.NotReady)
        _micNotificationInfo.value = MicNotificationInfo()
        _noiseSuppressionInfo.value = NoiseSuppressionInfo()
        _soundEffectInfo.value = SoundEffectInfo()
        _ledBrightnessInfo.value = LedBrightnessInfo()
        _multiLangVoicePrompt.value = MultiLangVoicePrompt()
        _dongleStatus.value = DongleStatus()
        _usbStatus.value = UsbStatus()
        _activeAudioSource.value = AudioSource.None
        _serialNumber.value = ""
        _spatialSoundAvailability.value = SpatialSoundAvailability()
        _totalPowerOnTime.value = null
        _totalPlaybackTime.value = null
    }

    @Suppress("CyclomaticComplexMethod")
    internal suspend fun handleResponse(productName: String, response: Response) {
        // Listeners run synchronously before the state flows change. A listener that reads a state
        // flow here still sees the previous value.
        notifyListeners(response)
        // Types not matched below, such as `EnvironmentNoiseInfo`, `OtaStatus` and `OtaProgress`,
        // reach only the listeners and leave stored state untouched.
        when (response) {
            is FirmwareVersion -> _fwVersion.value = response.version
            is FullFirmwareVersion -> _fullFirmwareVersion.value = response.version
            is CaseVersion -> _caseVersion.value = response.version
            is BatteryInfo -> {
                // Missing parts of a partial battery report keep their last known values
                val current = _batteryInfo.value
                // Example: the stored value has left 80, right 70 and case 50, and the report has
                // left 75 with right and case null. The result is left 75, right 70 and case 50.
                // Every other field comes from the response through `copy`.
                _batteryInfo.value = response.copy(
                    left = response.left ?: current.left,
                    right = response.right ?: current.right,
                    case = response.case ?: current.case,
                )
            }
            is MicBatteryInfo -> _wirelessMicMicBatteryLevel.value = response.percent
            is MicAvailability -> {
                // Rebuilt from `enable` alone, so any other fields of the response are not kept.
                _micAvailability.value = MicAvailability(response.enable)
                // Also mirrors availability into the notification state. For example, `enable`
                // true becomes `Feature.On`. `update` retries until its compare-and-set succeeds,
                // so other fields written concurrently are not lost.
                _micNotificationInfo.update { it.copy(micAvailability = if (response.enable) Feature.On else Feature.Off) }
            }
            is MicrophoneInfo -> _microphoneInfo.value = response
            is GameChatBalanceInfo -> _gameChatBalanceInfo.value = response
            is VoiceAwareInfo -> _voiceAwareInfo.value = response
            is AutoOffInfo -> _autoOffInfo.value = response
            is TwsStatus -> _tws.value = response.on
            is CallStatus -> _calling.value = response.calling
            is SpatialSoundInfo -> _spatialSoundInfo.value = response
            is AutoPlayPauseInfo -> _autoPlayEnable.value = response
            is InEarInfo -> _inEarInfo.value = response
            is NoiseSuppressionInfo -> _noiseSuppressionInfo.value = response
            is LedBrightnessInfo -> _ledBrightnessInfo.value = response
            is SoundEffectInfo -> _soundEffectInfo.value = response
            is AscInfo -> _ascInfo.value = response
            is AscAdvancedInfo -> _ascAdvancedInfo.value = response
            is MultiAIStatus -> _multiAi.value = response
            is MyBudsInfo -> _myBudsInfo.value = response
            is SealingInfo -> _sealingInfo.value = response
            is SmartSwitchInfo -> _smartSwitchInfo.value = response
            is AudioChannelInfo -> _audioChannelInfo.value = response
            is DongleVersion -> _dongleVersion.value = response.version
            is SerialNumber -> _serialNumber.value = response.serialNumber
            is GestureInfos -> _gestureStatusInfo.update {
                // Whole-list replacement happens only while both stored gestures equal "none" and
                // the product name, matched exactly and case-sensitively, is not in this list. For
                // the listed products, and once either gesture differs from "none", reports are
                // always merged.
                if (it.leftGesture == "none" && it.rightGesture == "none" &&
                    !listOf(
                        "JBL Quantum650",
                        "JBL Quantum650X",
                        "JBL Quantum520",
                        "JBL Quantum950",
                        "JBL Quantum950X",
                        "JBL Tour One M3",
                    ).contains(productName)
                ) {
                    // Takes the response list as the full gesture state.
                    GestureStatusInfo(response.gestures)
                } else {
                    // Replace gestures with the same id, keep the others
                    val ids = response.gestures.map { gesture -> gesture.gestureId }
                    // Example: stored ids are 1, 2 and 3, and the response carries ids 2 and 4.
                    // Entries 1 and 3 survive, and the result is ordered 1, 3, 2, 4, so updated
                    // entries move to the end. Duplicate ids inside one response are both
                    // appended.
                    val notExistedGestures = it.gestureList.filterNot { gesture -> ids.contains(gesture.gestureId) }
                    // `copy` keeps the remaining fields of the stored value, including
                    // `leftGesture` and `rightGesture`.
                    it.copy(gestureList = notExistedGestures + response.gestures)
                }
            }
            is MultiLangVoicePrompt -> _multiLangVoicePrompt.value = response
            is HotWord -> _hotWord.value = response
            is EqualizerSettings -> {
                // A response of any other category is dropped here, and the last preset or custom
                // setting stays current. Listeners have still received it.
                if (response.category.categoryIsPreset() || response.category.categoryIsCustom()) {
                    _currentEqualizer.value = response
                }
            }
            is SafeSoundInfo -> _safeSoundInfo.value = response
            is LeftRightSoundBalanceInfo -> _leftRightSoundBalanceInfo.value = response
            is StandbyModeType -> _standby.value = response
            is MicNotificationInfo -> _micNotificationInfo.value = response
            is DongleStatus -> _dongleStatus.value = response
            is UsbStatus -> _usbStatus.value = response
            is ActiveAudioSource -> _activeAudioSource.value = response.audioSource
            is LightFrameInfo -> {
                // A frame lacking any of logo, ring or notch leaves `_currentLighting` unchanged,
                // so the flow keeps the last complete frame, or null if none has arrived.
                if (response.logo != null && response.ring != null && response.notch != null) {
                    _currentLighting.value = CurrentLighting(response.enable, response.logo, response.ring, response.notch)
                }
            }
            is SpatialSoundAvailability -> _spatialSoundAvailability.value = response
            is TotalPlaybackTime -> _totalPlaybackTime.value = response
            is TotalPowerOnTime -> _totalPowerOnTime.value = response
        }
    }

    companion object {
        /**
         * Used by the `logger` getter. `notifyListeners` passes the same string as a literal, so
         * renaming this tag does not change that log line.
         */
        private const val TAG = "DataHolder"
    }
}
