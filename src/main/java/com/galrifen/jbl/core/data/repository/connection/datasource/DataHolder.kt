/*
 * Read-only contract for connected-device state, where each member is a Flow of one value. The
 * values cover battery levels, firmware versions, sound, gesture and OTA state. It declares no
 * setters or commands, so how and when values are emitted is decided entirely by the
 * implementation. Collectors observe each flow on its own and combine them where needed.
 */
package com.galrifen.jbl.core.data.repository.connection.datasource

import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.AutoOffInfo
import com.galrifen.jbl.core.data.repository.connection.model.AutoPlayPauseInfo
import com.galrifen.jbl.core.data.repository.connection.model.CaseBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.CurrentLighting
import com.galrifen.jbl.core.data.repository.connection.model.EnvironmentNoiseInfo
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.GameChatBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.data.repository.connection.model.HeadbandBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.HotWord
import com.galrifen.jbl.core.data.repository.connection.model.InEarInfo
import com.galrifen.jbl.core.data.repository.connection.model.LedBrightnessInfo
import com.galrifen.jbl.core.data.repository.connection.model.LeftRightSoundBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicNotificationInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.data.repository.connection.model.MultiLangVoicePrompt
import com.galrifen.jbl.core.data.repository.connection.model.MyBudsInfo
import com.galrifen.jbl.core.data.repository.connection.model.NoiseSuppressionInfo
import com.galrifen.jbl.core.data.repository.connection.model.OtaStatus
import com.galrifen.jbl.core.data.repository.connection.model.SafeSoundInfo
import com.galrifen.jbl.core.data.repository.connection.model.SealingInfo
import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo
import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.connection.model.StandbyModeType
import com.galrifen.jbl.core.data.repository.connection.model.TwsBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo

import kotlinx.coroutines.flow.Flow

interface DataHolder {
    val ascInfo: Flow<AscInfo>
    /**
     * Serial number, firmware, dongle and case versions are plain String flows with no parsing or
     * validation declared here.
     */
    val serialNumber: Flow<String>
    val currentLighting: Flow<CurrentLighting>
    /**
     * Battery state is split by device shape: twsBatteryInfo and caseBatteryInfo here,
     * headbandBatteryInfo further down, and a bare Int for the wireless mic at the end.
     */
    val twsBatteryInfo: Flow<TwsBatteryInfo>
    val caseBatteryInfo: Flow<CaseBatteryInfo>
    val currentEqualizer: Flow<EqualizerSettings>
    val audioChannelInfo: Flow<AudioChannelInfo>
    /**
     * Only calling and tws are bare Boolean flags; most other members wrap their state in a model
     * type.
     */
    val calling: Flow<Boolean>
    val ledBrightnessInfo: Flow<LedBrightnessInfo>
    val soundEffectInfo: Flow<SoundEffectInfo>
    val autoOffInfo: Flow<AutoOffInfo>
    val standby: Flow<StandbyModeType>
    val tws: Flow<Boolean>
    val gestureStatusInfo: Flow<GestureStatusInfo>
    /**
     * Progress arrives as an Int in its own flow, separate from otaStatus. A collector that needs
     * both must combine the two flows itself.
     */
    val otaProgress: Flow<Int>
    val otaStatus: Flow<OtaStatus>
    val leftRightSoundBalanceInfo: Flow<LeftRightSoundBalanceInfo>
    val gameChatBalanceInfo: Flow<GameChatBalanceInfo>
    val fwVersion: Flow<String>
    val headbandBatteryInfo: Flow<HeadbandBatteryInfo>
    /**
     * Despite the name, this emits a full AutoPlayPauseInfo model, not a Boolean.
     */
    val autoPlayEnable: Flow<AutoPlayPauseInfo>
    val environmentNoiseInfo: Flow<EnvironmentNoiseInfo>
    val inEarInfo: Flow<InEarInfo>
    val spatialSoundInfo: Flow<SpatialSoundInfo>
    val multiAi: Flow<MultiAIStatus>
    val sealingInfo: Flow<SealingInfo>
    val microphoneInfo: Flow<MicrophoneInfo>
    val voiceAwareInfo: Flow<VoiceAwareInfo>
    val noiseSuppressionInfo: Flow<NoiseSuppressionInfo>
    val hotWord: Flow<HotWord>
    val smartSwitchInfo: Flow<SmartSwitchInfo>
    val dongleVersion: Flow<String>
    val caseVersion: Flow<String>
    val micNotificationInfo: Flow<MicNotificationInfo>
    val ascAdvancedInfo: Flow<AscAdvancedInfo>
    val safeSoundInfo: Flow<SafeSoundInfo>
    val multiLangVoicePrompt: Flow<MultiLangVoicePrompt>
    val myBudsInfo: Flow<MyBudsInfo>

    /**
     * A bare Int rather than a battery model, unlike the earbud, case and headband battery flows
     * above.
     */
    val wirelessMicMicBatteryLevel: Flow<Int>
}
