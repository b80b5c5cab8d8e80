/*
 * Declares a read-only contract that exposes each piece of a connected device's state as its own
 * Flow, so a caller collects only the values it needs. Nothing here sets values or decides when or
 * how often the flows emit; that rests entirely on the implementing class. Because each value is a
 * separate stream, a screen that combines several of them must expect their emissions to arrive
 * independently. Several flows have nullable element types, and collectors of those must treat
 * null as a reading that is absent.
 */
package com.galrifen.jbl.core.data.datasource.internal.connection

import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.AudioSource
import com.galrifen.jbl.core.data.repository.connection.model.AutoOffInfo
import com.galrifen.jbl.core.data.repository.connection.model.AutoPlayPauseInfo
import com.galrifen.jbl.core.data.repository.connection.model.BatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.CurrentLighting
import com.galrifen.jbl.core.data.repository.connection.model.DongleStatus
import com.galrifen.jbl.core.data.repository.connection.model.EnvironmentNoiseInfo
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.GameChatBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.data.repository.connection.model.HotWord
import com.galrifen.jbl.core.data.repository.connection.model.InEarInfo
import com.galrifen.jbl.core.data.repository.connection.model.LedBrightnessInfo
import com.galrifen.jbl.core.data.repository.connection.model.LeftRightSoundBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicAvailability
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
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundAvailability
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.connection.model.StandbyModeType
import com.galrifen.jbl.core.data.repository.connection.model.TotalPlaybackTime
import com.galrifen.jbl.core.data.repository.connection.model.TotalPowerOnTime
import com.galrifen.jbl.core.data.repository.connection.model.UsbStatus
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo

import kotlinx.coroutines.flow.Flow

/**
 * 数据持有者 - 提供设备的各种状态信息
 */
interface DataHolder {

    /** 电池信息 */
    val batteryInfo: Flow<BatteryInfo>
    
    /** In-Ear 状态信息 */
    val inEarInfo: Flow<InEarInfo>

    /** 序列号 */
    val serialNumber: Flow<String>

    /** 固件版本 */
    val fwVersion: Flow<String>

    /** 充电仓版本 */
    val caseVersion: Flow<String>

    /** 总开机时间 */
    val totalPowerOnTime: Flow<TotalPowerOnTime?>

    /** 总使用时间（总播放时间） */
    val totalPlaybackTime: Flow<TotalPlaybackTime?>
    
    /** 均衡器设置 */
    val currentEqualizer: Flow<EqualizerSettings>
    
    /** 智能开关信息 */
    val smartSwitchInfo: Flow<SmartSwitchInfo>
    
    /** 当前音频源 */
    val activeAudioSource: Flow<AudioSource>
    
    /** 自动关机信息 */
    val autoOffInfo: Flow<AutoOffInfo>

    /** 自动播放/暂停信息 */
    val autoPlayEnable: Flow<AutoPlayPauseInfo>

    /** LED亮度信息 */
    val ledBrightnessInfo: Flow<LedBrightnessInfo>

    /** 耳机拾音信息 */
    val microphoneInfo: Flow<MicrophoneInfo>
    
    /** 环境噪音测量信息 */
    val environmentNoiseInfo: Flow<EnvironmentNoiseInfo>
    
    /** ASC 高级信息 */
    val ascAdvancedInfo: Flow<AscAdvancedInfo>
    
    /** ASC 信息 */
    val ascInfo: Flow<AscInfo>
    
    /** 降噪强度信息 */
    val noiseSuppressionInfo: Flow<NoiseSuppressionInfo>
    
    /** 音频通道信息 */
    val audioChannelInfo: Flow<AudioChannelInfo>

    /** 左右声道平衡信息 */
    val leftRightSoundBalanceInfo: Flow<LeftRightSoundBalanceInfo>

    /** 游戏和Chat声道平衡信息 */
    val gameChatBalanceInfo: Flow<GameChatBalanceInfo>
    
    /** VoiceAware 信息 */
    val voiceAwareInfo: Flow<VoiceAwareInfo>

    /** 空间音效信息 */
    val spatialSoundInfo: Flow<SpatialSoundInfo>

    /** 空间音效可用性 */
    val spatialSoundAvailability: Flow<SpatialSoundAvailability>
    
    /** 手势状态信息 */
    val gestureStatusInfo: Flow<GestureStatusInfo>

    /**
     * A bare Boolean flow with no model type, so collectors receive only true or false and any
     * detail must come from another flow.
     */
    val calling: Flow<Boolean>

    /**
     * Like calling, a plain Boolean stream, so what true means is fixed by the implementing class
     * alone.
     */
    val tws: Flow<Boolean>

    /** MyBuds 信息 */
    val myBudsInfo: Flow<MyBudsInfo>
    
    /** 声音效果信息 */
    val soundEffectInfo: Flow<SoundEffectInfo>

    /**
     * Nullable element type, so a collector may receive null and must handle it as no lighting
     * state rather than as a default lighting.
     */
    val currentLighting: Flow<CurrentLighting?>

    /**
     * Non-null element type, so every emission carries a DongleStatus value.
     */
    val dongleStatus: Flow<DongleStatus>

    val hotWord: Flow<HotWord>

    val multiLangVoicePrompt: Flow<MultiLangVoicePrompt>

    /**
     * Mic notification and mic availability come from separate flows, so a collector that combines
     * them must not assume they update together.
     */
    val micNotificationInfo: Flow<MicNotificationInfo>
    val micAvailability: Flow<MicAvailability>
    val multiAi: Flow<MultiAIStatus>
    val sealingInfo: Flow<SealingInfo>
    /**
     * Emits a StandbyModeType value on every emission, never null.
     */
    val standby: Flow<StandbyModeType>
    /**
     * A non-null String, unlike fullFirmwareVersion below, which may emit null.
     */
    val dongleVersion: Flow<String>
    /**
     * Nullable, so collectors must handle null before showing or comparing the version.
     */
    val fullFirmwareVersion: Flow<String?>
    /**
     * OTA state and OTA progress are separate flows, so progress can arrive without a matching
     * status emission and the reverse.
     */
    val otaStatus: Flow<OtaStatus>
    val usbStatus: Flow<UsbStatus>
    /**
     * A bare Int; the type itself enforces no range, so callers must not assume it stays within 0
     * to 100.
     */
    val otaProgress: Flow<Int>
    val safeSoundInfo: Flow<SafeSoundInfo>
    /**
     * Nullable Int, so null stays distinct from a battery level of zero.
     */
    val wirelessMicMicBatteryLevel: Flow<Int?>

}
