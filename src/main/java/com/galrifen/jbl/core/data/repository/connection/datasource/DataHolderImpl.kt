/*
 * Keeps the latest device state from incoming responses and publishes it as flows for the rest of
 * the app. `handleResponse` is the single entry point. It first passes the response to every
 * registered listener, then matches its type and writes the matching `MutableStateFlow`. Most
 * properties are state flows seeded with defaults, and `reset()` restores those defaults.
 * Environment noise, OTA status and OTA progress are instead `callbackFlow`s that add one listener
 * per collection, guarded by `messageListenersLock`, so they only see responses that arrive while
 * they are being collected.
 */
package com.galrifen.jbl.core.data.repository.connection.datasource

import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.AutoOffInfo
import com.galrifen.jbl.core.data.repository.connection.model.AutoPlayPauseInfo
import com.galrifen.jbl.core.data.repository.connection.model.CallStatus
import com.galrifen.jbl.core.data.repository.connection.model.CaseBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.CaseVersion
import com.galrifen.jbl.core.data.repository.connection.model.CurrentLighting
import com.galrifen.jbl.core.data.repository.connection.model.DongleVersion
import com.galrifen.jbl.core.data.repository.connection.model.EnvironmentNoiseInfo
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.connection.model.FirmwareVersion
import com.galrifen.jbl.core.data.repository.connection.model.GameChatBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfos
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.data.repository.connection.model.HeadbandBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.HotWord
import com.galrifen.jbl.core.data.repository.connection.model.InEarInfo
import com.galrifen.jbl.core.data.repository.connection.model.LedBrightnessInfo
import com.galrifen.jbl.core.data.repository.connection.model.LeftRightSoundBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.Level
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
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
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.connection.model.StandbyModeType
import com.galrifen.jbl.core.data.repository.connection.model.TwsBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.TwsStatus
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.quavorio.control.message.EqualizerCategory
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.concurrent.withLock
import kotlinx.collections.immutable.toPersistentSet
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber

/**
 * Injected as a singleton, so every consumer reads the same flows and `handleResponse` writes into
 * the one shared set of values.
 */
@Singleton
internal class DataHolderImpl @Inject constructor() : DataHolder {

    /**
     * Guards every read and write of `messageListeners`, since collectors add and remove listeners
     * from their own coroutines while `handleResponse` may be notifying from another thread.
     */
    private val messageListenersLock = ReentrantLock()
    /**
     * Being a set, adding the same lambda instance twice keeps one entry; each `callbackFlow`
     * collection creates a fresh lambda, so two collectors of one flow hold two entries.
     */
    private val messageListeners = mutableSetOf<(Response) -> Unit>()

    /**
     * Starts as true, and `reset` sets it back to true; only a `TwsStatus` response changes it.
     */
    private val _tws = MutableStateFlow(true)
    override val tws: Flow<Boolean> = _tws.asStateFlow()

    /**
     * Reads "0.0.0" from creation and after `reset` until a `FirmwareVersion` response writes the
     * reported version string.
     */
    private val _fwVersion = MutableStateFlow("0.0.0")
    override val fwVersion: Flow<String> = _fwVersion.asStateFlow()

    private val _twsBatteryInfo = MutableStateFlow(TwsBatteryInfo())
    override val twsBatteryInfo: Flow<TwsBatteryInfo> = _twsBatteryInfo.asStateFlow()

    private val _caseBatteryInfo = MutableStateFlow(CaseBatteryInfo())
    override val caseBatteryInfo: Flow<CaseBatteryInfo> = _caseBatteryInfo.asStateFlow()

    private val _headbandBatteryInfo = MutableStateFlow(HeadbandBatteryInfo())
    override val headbandBatteryInfo: Flow<HeadbandBatteryInfo> = _headbandBatteryInfo.asStateFlow()

    /**
     * Null until a `MicBatteryInfo` arrives, and again after `reset`, which lets collectors tell
     * "no reading yet" apart from a real percentage.
     */
    private val _wirelessMicMicBatteryLevel = MutableStateFlow<Int?>(null)
    override val wirelessMicMicBatteryLevel: Flow<Int?> = _wirelessMicMicBatteryLevel.asStateFlow()

    private val _ascInfo = MutableStateFlow(AscInfo())
    override val ascInfo: Flow<AscInfo> = _ascInfo.asStateFlow()

    private val _calling = MutableStateFlow(false)
    override val calling: Flow<Boolean> = _calling.asStateFlow()

    private val _sealingInfo = MutableStateFlow(SealingInfo())
    override val sealingInfo: Flow<SealingInfo> = _sealingInfo.asStateFlow()

    /**
     * Unlike the state flows, this keeps no current value: a new collector gets nothing until the
     * next `EnvironmentNoiseInfo` arrives, and responses received while nobody collects are not
     * kept.
     */
    override val environmentNoiseInfo: Flow<EnvironmentNoiseInfo> = callbackFlow {
        val listener: (Response) -> Unit = { response ->
            if (response is EnvironmentNoiseInfo) {
                // `trySend` does not suspend inside the listener; its result is ignored, so an
                // item that the channel refuses is simply not delivered.
                trySend(response)
            }
        }
        // Registered when collection starts; without the `awaitClose` below, the producer block
        // would finish and the channel would close straight away.
        addListener(listener)

        // Runs when the collector cancels or the channel closes, removing this exact lambda so no
        // listener outlives its collector.
        awaitClose { removeListener(listener) }
    }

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

    /**
     * Exposed as `StateFlow` rather than `Flow`, as are `hotWord`, `smartSwitchInfo` and
     * `serialNumber`, so callers can read `.value` synchronously.
     */
    private val _multiAi = MutableStateFlow<MultiAIStatus>(MultiAIStatus.Off)
    override val multiAi: StateFlow<MultiAIStatus> = _multiAi.asStateFlow()

    /**
     * Starts at `HotWord(-1, -1)`; `reset` writes the same pair back.
     */
    private val _hotWord = MutableStateFlow(HotWord(-1, -1))
    override val hotWord: StateFlow<HotWord> = _hotWord.asStateFlow()

    /**
     * Null both before any lighting report and after a `LightFrameInfo` with `enable` false; see
     * that branch in `handleResponse`.
     */
    private val _currentLighting = MutableStateFlow<CurrentLighting?>(null)
    override val currentLighting: Flow<CurrentLighting?> = _currentLighting.asStateFlow()

    private val _standby = MutableStateFlow(StandbyModeType.NormalMode)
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

    private val _currentEqualizer = MutableStateFlow(EqualizerSettings())
    override val currentEqualizer: Flow<EqualizerSettings> = _currentEqualizer.asStateFlow()

    private val _spatialSoundInfo = MutableStateFlow(SpatialSoundInfo())
    override val spatialSoundInfo: Flow<SpatialSoundInfo> = _spatialSoundInfo.asStateFlow()

    private val _autoPlayEnable = MutableStateFlow(AutoPlayPauseInfo(false))
    override val autoPlayEnable: Flow<AutoPlayPauseInfo> = _autoPlayEnable.asStateFlow()

    /**
     * These seven constructor arguments are repeated in `reset`; the two lists must stay identical
     * or a reset would leave a different state than a fresh instance.
     */
    private val _ascAdvancedInfo = MutableStateFlow(
        AscAdvancedInfo(
            AscAdvancedInfo.AdaptiveAnc.True,
            Level.NotSupported,
            Level.NotSupported,
            Feature.Off,
            Feature.Off,
            Level.NotSupported,
            Feature.Off
        )
    )
    override val ascAdvancedInfo: Flow<AscAdvancedInfo> = _ascAdvancedInfo.asStateFlow()

    /**
     * Both sides start as `NotReady`, and `reset` restores the same pair.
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

    /**
     * Emits each `OtaStatus` response as is, with the same live-only, per-collector behaviour as
     * `environmentNoiseInfo`.
     */
    override val otaStatus: Flow<OtaStatus> = callbackFlow {
        val listener: (Response) -> Unit = { response ->
            if (response is OtaStatus) {
                trySend(response)
            }
        }
        addListener(listener)

        awaitClose { removeListener(listener) }
    }
    /**
     * Maps each `OtaProgress` to its `progress` Int, so collectors receive only the number.
     */
    override val otaProgress: Flow<Int> = callbackFlow {
        val listener: (Response) -> Unit = { response ->
            if (response is OtaProgress) {
                trySend(response.progress)
            }
        }
        addListener(listener)

        awaitClose { removeListener(listener) }
    }

    /**
     * An empty string until a `SerialNumber` response arrives, and again after `reset`.
     */
    private val _serialNumber = MutableStateFlow("")
    override val serialNumber: StateFlow<String> = _serialNumber.asStateFlow()

    /**
     * A getter rather than a stored value, because `Timber.tag` applies only to the next log call,
     * so the tag has to be set again on each use.
     */
    private val logger get() = Timber.tag(TAG)

    /**
     * Runs under the lock because it is called from collector coroutines at the same time as
     * `notifyListeners` takes snapshots.
     */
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

    /**
     * Copies the set under the lock, then calls the listeners outside it. A listener that triggers
     * add or remove therefore neither modifies the set being iterated nor waits on the lock. A
     * collector that cancels mid-loop may still receive this response.
     */
    private fun notifyListeners(response: Response) {
        val listeners = messageListenersLock.withLock {
            messageListeners.toPersistentSet()
        }
        // Each call is wrapped on its own, so an exception from one listener is logged and the
        // remaining listeners are still called.
        listeners.forEach { listener ->
            runCatching { listener(response) }
                .onFailure { e -> logger.e(e, "Failed to notify listener(%s)", listeners) }
        }
    }

    /**
     * Rewrites every `MutableStateFlow` to its initial value but leaves registered listeners
     * alone, so active `callbackFlow` collectors keep receiving. A state flow whose value already
     * equals the default emits nothing new.
     */
    fun reset() {
        _tws.value = true
        _fwVersion.value = "0.0.0"
        _twsBatteryInfo.value = TwsBatteryInfo()
        _caseBatteryInfo.value = CaseBatteryInfo()
        _headbandBatteryInfo.value = HeadbandBatteryInfo()
        _wirelessMicMicBatteryLevel.value = null
        _ascInfo.value = AscInfo()
        _calling.value = false
        _sealingInfo.value = SealingInfo()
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
        _currentEqualizer.value = EqualizerSettings()
        _spatialSoundInfo.value = SpatialSoundInfo()
        _autoPlayEnable.value = AutoPlayPauseInfo(false)
        _ascAdvancedInfo.value = AscAdvancedInfo(
            AscAdvancedInfo.AdaptiveAnc.True,
            Level.NotSupported,
            Level.NotSupported,
            Feature.Off,
            Feature.Off,
            Level.NotSupported,
            Feature.Off
        )
        _inEarInfo.value = InEarInfo(InEarInfo.Feature.NotReady, InEarInfo.Feature.NotReady)
        _micNotificationInfo.value = MicNotificationInfo()
        _noiseSuppressionInfo.value = NoiseSuppressionInfo()
        _soundEffectInfo.value = SoundEffectInfo()
        _ledBrightnessInfo.value = LedBrightnessInfo()
        _multiLangVoicePrompt.value = MultiLangVoicePrompt()
        _serialNumber.value = ""
    }

    /**
     * Listeners are notified before the `when`, so callback-based flows see every response,
     * including types the `when` does not handle and equalizer categories it filters out.
     */
    internal suspend fun handleResponse(isLorvevel: Boolean, response: Response) {
        notifyListeners(response)
        // Used as a statement, so a response type with no branch changes no state and raises no
        // error.
        when (response) {
            // Firmware versions
            is FirmwareVersion -> _fwVersion.value = response.version
            is CaseVersion -> _caseVersion.value = response.version
            // Headband
            is HeadbandBatteryInfo -> _headbandBatteryInfo.value = response
            // Battery info responses
            is TwsBatteryInfo -> _twsBatteryInfo.value = response
            is CaseBatteryInfo -> _caseBatteryInfo.value = response
            is MicBatteryInfo -> _wirelessMicMicBatteryLevel.value = response.percent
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
            is GestureInfos -> {
                // Builds a new object from a copy of the current value and then assigns it.
                // Changing the held instance in place would not make the `StateFlow` notify
                // collectors.
                val newStatusInfo = _gestureStatusInfo.value.copy().apply {
                    initGestureList(response.gestures)
                    initLeftRightData(response.gestures)
                }
                // This assignment is what publishes the updated gesture lists and left/right data.
                _gestureStatusInfo.value = newStatusInfo
            }
            is MultiLangVoicePrompt -> _multiLangVoicePrompt.value = response
            is HotWord -> _hotWord.value = response
            is EqualizerSettings -> {
                // Only preset and customized equalizers become the current one
                if (response.category < EqualizerCategory.MAX_PRESET_EQ ||
                    response.category == EqualizerCategory.CUSTOMIZED_EQ
                ) {
                    // Any other category leaves `currentEqualizer` unchanged, though listeners
                    // above have already received the response.
                    _currentEqualizer.value = response
                }
            }
            is SafeSoundInfo -> _safeSoundInfo.value = response
            is LeftRightSoundBalanceInfo -> _leftRightSoundBalanceInfo.value = response
            is StandbyModeType -> _standby.value = response
            is MicNotificationInfo -> _micNotificationInfo.value = response
            is LightFrameInfo ->
                if (!response.enable) {
                    // A disabled frame clears the lighting state even if it carries logo, ring or
                    // notch values.
                    _currentLighting.value = null
                } else if (
                    response.logo != null &&
                    response.ring != null &&
                    response.notch != null
                ) {
                    // Reached only when the frame is enabled and all three parts are non-null. An
                    // enabled frame with any part missing matches neither branch and keeps the
                    // previous lighting.
                    _currentLighting.value = CurrentLighting(
                        response.logo,
                        response.ring,
                        response.notch,
                    )
                }
        }
    }

    companion object {
        /**
         * Tag applied to every log line from `logger`.
         */
        private const val TAG = "DataHolder"
    }
}
