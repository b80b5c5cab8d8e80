/*
 * Converts message objects from the device SDK into the app's repository models, plus one reverse
 * mapping that builds an SDK voice-prompt message from the app model. Every function is a
 * stateless extension, so the functions can be called in any order. Most integer codes are decoded
 * by searching an enum's entries for a matching code and falling back to a default. Values that
 * should be percentages become Level.NotSupported when they fall outside 0..100. The equalizer
 * mapper is the only one that can return null, and it logs when it does.
 */
package com.galrifen.jbl.core.data.connect

import android.graphics.Color
import com.quavorio.sdk.cst.LedGroup
import com.quavorio.sdk.message.AdvanceAncSettings
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.EQIDParam
import com.quavorio.sdk.message.EQSettings2
import com.quavorio.sdk.message.LightGroupInfo
import com.quavorio.sdk.message.LightKeyFrameInfo
import com.quavorio.sdk.message.MicSettingsInfo
import com.quavorio.sdk.message.Spatial3DInfo
import com.quavorio.sdk.utils.OTAStatus
import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.AutoOffInfo
import com.galrifen.jbl.core.data.repository.connection.model.EnvironmentNoiseInfo
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.connection.model.InEarInfo
import com.galrifen.jbl.core.data.repository.connection.model.LedBrightnessInfo
import com.galrifen.jbl.core.data.repository.connection.model.Level
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicNotificationInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.data.repository.connection.model.MultiLangVoicePrompt
import com.galrifen.jbl.core.data.repository.connection.model.MyBudsInfo
import com.galrifen.jbl.core.data.repository.connection.model.NoiseSuppressionInfo
import com.galrifen.jbl.core.data.repository.connection.model.OtaStatus
import com.galrifen.jbl.core.data.repository.connection.model.SealingInfo
import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.data.repository.device.repository.EqualizerRepository
import com.quavorio.control.message.EqualizerCategory
import com.galrifen.jbl.core.model.data.LightingEffect
import com.galrifen.jbl.core.model.data.LightingFrame
import com.galrifen.jbl.core.model.data.LightingKeyFrames
import timber.log.Timber

/**
 * An isOn or currentType code that matches no entry falls back to Off, so an unrecognised value
 * reads as disabled instead of throwing.
 */
internal fun Spatial3DInfo.toSpatialSoundInfo() = SpatialSoundInfo(
    state = SpatialSoundInfo.State.entries.find { it.code == isOn } ?: SpatialSoundInfo.State.Off,
    type = SpatialSoundInfo.Type.entries.find { it.code == currentType } ?: SpatialSoundInfo.Type.Off
)

/**
 * An unmatched filter code becomes Off, level is narrowed or widened with toInt, and version is
 * copied unchanged.
 */
internal fun AncSettings.toAscInfo() = AscInfo(
    state = AscInfo.State.entries.find { it.code == filter } ?: AscInfo.State.Off,
    level = level.toInt(),
    version = version
)

/**
 * The result is nullable. It is null only when category is above 100 and iirParams is null or its
 * size is not in EqualizerRepository.supportedBandCount. For example, category 101 with null
 * iirParams gives null. Category 100 or below skips this check, so a null iirParams there yields
 * an empty band list.
 */
internal fun EQSettings2.toEqualizerSettings() =
    if (category > 100 && (iirParams == null || iirParams.size !in EqualizerRepository.supportedBandCount)) {
        // This only logs, so each caller must handle the null result itself.
        Timber.tag("DataMappers").e("band count is incorrect")
        null
    } else {
        // An unmatched category code becomes EqualizerCategory.OFF.
        EqualizerSettings(
            category = EqualizerCategory.entries.find { it.code == category } ?: EqualizerCategory.OFF,
            calibration = calibration,
            sampleRate = sampleRate,
            leftGain = leftGain,
            rightGain = rightGain,
            iirParams = iirParams?.map(EQIDParam::toEQIDParam) ?: emptyList()
        )
    }

/**
 * Copies the four band fields one to one into the app's nested EQIDParam type.
 */
internal fun EQIDParam.toEQIDParam() = EqualizerSettings.EQIDParam(
    bandType = bandType,
    gainValue = gainValue,
    frequency = frequency,
    qValue = qValue
)

/**
 * isOn is true only for exactly 1, and a gain of -1 becomes null. Any effect other than the three
 * listed maps to null.
 */
internal fun MicSettingsInfo.toMicrophoneInfo(): MicrophoneInfo = MicrophoneInfo(
    isOn = isOn == 1,
    gain = micGainLevel.takeIf { it != -1 },
    effect = when (effect) {
        MicSettingsInfo.MicEffect.Meeting -> MicrophoneInfo.Effect.Meeting
        MicSettingsInfo.MicEffect.Performance -> MicrophoneInfo.Effect.Performance
        MicSettingsInfo.MicEffect.Studio -> MicrophoneInfo.Effect.Studio
        else -> null
    }
)

/**
 * level is read only when isOn is exactly true. Otherwise the result is Off whatever level holds.
 */
internal fun com.quavorio.sdk.message.VoiceAwareInfo.toVoiceAwareInfo() = VoiceAwareInfo(
    level = when {
        isOn != true -> VoiceAwareInfo.Level.Off
        else -> when (level) {
            0 -> VoiceAwareInfo.Level.Off
            1 -> VoiceAwareInfo.Level.Low
            2 -> VoiceAwareInfo.Level.Mid
            3 -> VoiceAwareInfo.Level.High
            else -> VoiceAwareInfo.Level.Off
        }
    }
)

/**
 * time is kept only while isOn is true, so a switched-off result always has a null time.
 */
internal fun com.quavorio.sdk.message.AutoOffInfo.toAutoOffInfo() = AutoOffInfo(
    on = isOn,
    time = if (isOn) time else null
)

/**
 * A group missing from mapRgb gives a null field, so consumers must treat null as an absent LED
 * group.
 */
internal fun com.quavorio.sdk.message.LightFrameInfo.toLightFrameInfo() = LightFrameInfo(
    isOn = isOn == 1,
    logoGroupInfo = mapRgb[LedGroup.Logo]?.toLightGroupInfo(),
    ringGroupInfo = mapRgb[LedGroup.Ring]?.toLightGroupInfo(),
    notchGroupInfo = mapRgb[LedGroup.Notch]?.toLightGroupInfo()
)

/**
 * Frames follow the iteration order of mapRgb.values, and ledTotalRoundTime is copied unchanged.
 */
internal fun LightGroupInfo.toLightGroupInfo() = LightingKeyFrames(
    ledTotalRoundTime = ledTotalRoundTime,
    lightingFrames = mapRgb.values.map { it.toLightKeyFrameInfo() }
)

/**
 * Color.rgb packs the three components into an opaque ARGB int with alpha 255. An unknown
 * lightEffect code defaults to Breathing.
 */
internal fun LightKeyFrameInfo.toLightKeyFrameInfo() = LightingFrame(
    color = Color.rgb(rValue, gValue, bValue),
    effect = LightingEffect.entries.find { it.code == lightEffect } ?: LightingEffect.Breathing,
    startSegment = startSegment
)

/**
 * Each level accepts 0..100 inclusive. For example, 100 becomes Data(100), while -1 or 101 become
 * NotSupported. Unmatched feature and adaptive codes also become NotSupported.
 */
internal fun AdvanceAncSettings.toAscAdvancedInfo() = AscAdvancedInfo(
    adaptiveAnc = AscAdvancedInfo.AdaptiveAnc.entries.find { it.code == adaptiveAnc }
        ?: AscAdvancedInfo.AdaptiveAnc.NotSupported,
    adaptiveAncLevel = if (adaptiveAncLevel in 0..100) {
        Level.Data(adaptiveAncLevel)
    } else {
        Level.NotSupported
    },
    manualAdaptiveAncLevel = if (manualAdaptiveAncLevel in 0..100) {
        Level.Data(manualAdaptiveAncLevel)
    } else {
        Level.NotSupported
    },
    leakageCompensation = Feature.entries.find { it.code == leakageCompensation }
        ?: Feature.NotSupported,
    earCanalCompensation = Feature.entries.find { it.code == earCanalCompensation }
        ?: Feature.NotSupported,
    ambientAwareLevel = if (ambientAwareLevel in 0..100) {
        Level.Data(ambientAwareLevel)
    } else {
        Level.NotSupported
    },
    autoCompensation = Feature.entries.find { it.code == autoCompensation }
        ?: Feature.NotSupported
)

/**
 * An unrecognised in-ear code for either side defaults to Ready.
 */
internal fun com.quavorio.sdk.message.InEarInfo.toInEarInfo() = InEarInfo(
    leftInEar = InEarInfo.Feature.entries.find { it.code == leftInEar } ?: InEarInfo.Feature.Ready,
    rightInEar = InEarInfo.Feature.entries.find { it.code == rightInEar } ?: InEarInfo.Feature.Ready,
)

/**
 * Noise levels pass through with no range check, unlike the Level-wrapped values elsewhere here.
 */
internal fun com.quavorio.sdk.message.EnvironmentNoiseInfo.toEnvironmentNoiseInfo() = EnvironmentNoiseInfo(
    leftNoise = leftLevel,
    rightNoise = rightLevel
)

/**
 * An unmatched sealing code for either side becomes Invalid.
 */
internal fun com.quavorio.sdk.message.SealingInfo.toSealingInfo() = SealingInfo(
    leftSealing = SealingInfo.Feature.entries.find { it.code == leftSealing }
        ?: SealingInfo.Feature.Invalid,
    rightSealing = SealingInfo.Feature.entries.find { it.code == rightSealing }
        ?: SealingInfo.Feature.Invalid
)

/**
 * All four readings use the same inclusive 0..100 rule. For example, a battery of 255 becomes
 * NotSupported.
 */
internal fun com.quavorio.sdk.message.MicNotificationInfo.toMicNotificationInfo() = MicNotificationInfo(
    signalStrength = if (micSignalStrength in 0..100) {
        Level.Data(micSignalStrength)
    } else {
        Level.NotSupported
    },
    volume = if (realTimeMicVolume in 0..100) {
        Level.Data(realTimeMicVolume)
    } else {
        Level.NotSupported
    },
    micBattery = if (micBatteryLevel in 0..100) {
        Level.Data(micBatteryLevel)
    } else {
        Level.NotSupported
    },
    dongleBattery = if (dongleCaseBatteryLevel in 0..100) {
        Level.Data(dongleCaseBatteryLevel)
    } else {
        Level.NotSupported
    },
    availability = when (micAvailability) {
        0 -> Feature.Off
        1 -> Feature.On
        else -> Feature.NotSupported
    }
)

/**
 * isOn is true only for status 1, and level is copied without validation.
 */
internal fun com.quavorio.sdk.message.NoiseSuppressionInfo.toNoiseSuppressionInfo() = NoiseSuppressionInfo(
    isOn = status == 1,
    level = level
)

/**
 * isOn is true only for status 1. The when has no else branch, so every SDK effect type must have
 * a branch.
 */
internal fun com.quavorio.sdk.message.SoundEffectInfo.toSoundEffectInfo() = SoundEffectInfo(
    isOn = status == 1,
    effect = when (effectType) {
        // A null effectType is treated as Standard.
        com.quavorio.sdk.message.SoundEffectInfo.SoundEffectType.Standard, null -> SoundEffectInfo.Effect.Standard
        com.quavorio.sdk.message.SoundEffectInfo.SoundEffectType.TrebleBoost -> SoundEffectInfo.Effect.TrebleBoost
        com.quavorio.sdk.message.SoundEffectInfo.SoundEffectType.BassBoost -> SoundEffectInfo.Effect.BassBoost
        com.quavorio.sdk.message.SoundEffectInfo.SoundEffectType.Studio -> SoundEffectInfo.Effect.Studio
        com.quavorio.sdk.message.SoundEffectInfo.SoundEffectType.Professional -> SoundEffectInfo.Effect.Professional
    }
)

/**
 * isOn is true only for exactly 1, and level is copied as is.
 */
internal fun com.quavorio.sdk.message.LedBrightnessInfo.toLedBrightnessInfo() = LedBrightnessInfo(
    isOn = isOn == 1,
    level = level
)

/**
 * updateProgress is converted to Float. An unmatched languageType becomes Invalid.
 */
internal fun com.quavorio.sdk.message.MultiLangVoicePrompt.toMultiLangVoicePrompt() = MultiLangVoicePrompt(
    updateProgress = updateProgress.toFloat(),
    updateStatus = when (updateStatus!!) {
        com.quavorio.sdk.message.MultiLangVoicePrompt.UpdateStatus.IDLE -> MultiLangVoicePrompt.UpdateStatus.IDLE
        com.quavorio.sdk.message.MultiLangVoicePrompt.UpdateStatus.TRANSFER_STARTED -> MultiLangVoicePrompt.UpdateStatus.TRANSFER_STARTED
        com.quavorio.sdk.message.MultiLangVoicePrompt.UpdateStatus.TRANSFER_COMPLETED -> MultiLangVoicePrompt.UpdateStatus.TRANSFER_COMPLETED
        com.quavorio.sdk.message.MultiLangVoicePrompt.UpdateStatus.DEVICE_REBOOT_STARTED -> MultiLangVoicePrompt.UpdateStatus.DEVICE_REBOOT_STARTED
        com.quavorio.sdk.message.MultiLangVoicePrompt.UpdateStatus.DEVICE_REBOOT_COMPLETED -> MultiLangVoicePrompt.UpdateStatus.DEVICE_REBOOT_COMPLETED
        com.quavorio.sdk.message.MultiLangVoicePrompt.UpdateStatus.UPDATE_FAILED -> MultiLangVoicePrompt.UpdateStatus.UPDATE_FAILED
        com.quavorio.sdk.message.MultiLangVoicePrompt.UpdateStatus.UPDATE_SUCCEED -> MultiLangVoicePrompt.UpdateStatus.UPDATE_SUCCEED
    },
    voiceType = when (voiceType!!) {
        com.quavorio.sdk.message.MultiLangVoicePrompt.VoiceType.NONE -> MultiLangVoicePrompt.VoiceType.NONE
        com.quavorio.sdk.message.MultiLangVoicePrompt.VoiceType.TONE -> MultiLangVoicePrompt.VoiceType.TONE
        com.quavorio.sdk.message.MultiLangVoicePrompt.VoiceType.LANGUAGE -> MultiLangVoicePrompt.VoiceType.LANGUAGE
    },
    languageType = MultiLangVoicePrompt.LanguageType.entries.find { it.code == languageType }
        ?: MultiLangVoicePrompt.LanguageType.Invalid,
    langFilePath = langFilePath,
    version = version
)

/**
 * Builds a fresh SDK message and assigns each field. This reverses the mapper above, so status and
 * voice type keep their constant names in both directions.
 */
internal fun MultiLangVoicePrompt.toMultiLangVoicePrompt() = com.quavorio.sdk.message.MultiLangVoicePrompt().also {

    it.updateProgress = updateProgress
    it.updateStatus = when (updateStatus) {
        MultiLangVoicePrompt.UpdateStatus.IDLE -> com.quavorio.sdk.message.MultiLangVoicePrompt.UpdateStatus.IDLE
        MultiLangVoicePrompt.UpdateStatus.TRANSFER_STARTED -> com.quavorio.sdk.message.MultiLangVoicePrompt.UpdateStatus.TRANSFER_STARTED
        MultiLangVoicePrompt.UpdateStatus.TRANSFER_COMPLETED -> com.quavorio.sdk.message.MultiLangVoicePrompt.UpdateStatus.TRANSFER_COMPLETED
        MultiLangVoicePrompt.UpdateStatus.DEVICE_REBOOT_STARTED -> com.quavorio.sdk.message.MultiLangVoicePrompt.UpdateStatus.DEVICE_REBOOT_STARTED
        MultiLangVoicePrompt.UpdateStatus.DEVICE_REBOOT_COMPLETED -> com.quavorio.sdk.message.MultiLangVoicePrompt.UpdateStatus.DEVICE_REBOOT_COMPLETED
        MultiLangVoicePrompt.UpdateStatus.UPDATE_FAILED -> com.quavorio.sdk.message.MultiLangVoicePrompt.UpdateStatus.UPDATE_FAILED
        MultiLangVoicePrompt.UpdateStatus.UPDATE_SUCCEED -> com.quavorio.sdk.message.MultiLangVoicePrompt.UpdateStatus.UPDATE_SUCCEED
    }
    it.voiceType = when (voiceType) {
        MultiLangVoicePrompt.VoiceType.NONE -> com.quavorio.sdk.message.MultiLangVoicePrompt.VoiceType.NONE
        MultiLangVoicePrompt.VoiceType.TONE -> com.quavorio.sdk.message.MultiLangVoicePrompt.VoiceType.TONE
        MultiLangVoicePrompt.VoiceType.LANGUAGE -> com.quavorio.sdk.message.MultiLangVoicePrompt.VoiceType.LANGUAGE
    }
    // The enum is written back as its numeric code. A model holding Invalid therefore sends
    // Invalid's code.
    it.languageType = languageType.code
    it.langFilePath = langFilePath
    it.version = version
}

/**
 * The when has no else branch, so every OTAStatus constant needs its own mapping.
 */
internal fun OTAStatus.toOtaStatus() = when (this) {
    OTAStatus.STATUS_UNKNOWN -> OtaStatus.Unknown
    OTAStatus.STATUS_STARTED -> OtaStatus.Started
    OTAStatus.STATUS_CANCELED -> OtaStatus.Canceled
    OTAStatus.STATUS_FAILED -> OtaStatus.Failed
    OTAStatus.STATUS_SUCCEED -> OtaStatus.Succeed
    OTAStatus.STATUS_REBOOT -> OtaStatus.Reboot
    OTAStatus.STATUS_TRANSFER_DONE -> OtaStatus.TransferDown
    OTAStatus.STATUS_CONNECTION -> OtaStatus.Connection
    OTAStatus.STATUS_TIME_OUT -> OtaStatus.TimeOut
    OTAStatus.STATUS_VERSION_CHECK_FAILED -> OtaStatus.VersionCheckFailed
    OTAStatus.ERR_GA_IS_TAKING_UPGRADING -> OtaStatus.GaIsTakingUpgrading
    OTAStatus.ERR_AMA_IS_TAKING_UPGRADING -> OtaStatus.AmaIsTakingUpgrading
    OTAStatus.ERR_XW_IS_TAKING_UPGRADING -> OtaStatus.XiaoweiIsTakingUpgrading
    OTAStatus.ERR_JBL_IS_TAKING_UPGRADING -> OtaStatus.JblIsTakingUpgrading
    OTAStatus.ERR_AI_APP_IS_TAKING_UPGRADING -> OtaStatus.AiAppIsTakingUpgrading
    OTAStatus.STATUS_NOT_ALLOWED -> OtaStatus.NotAllowed
}

/**
 * A known code returns the matching singleton, and any other integer is wrapped in Others with the
 * raw code kept. Branches are checked top to bottom, so if two entries shared a code the earlier
 * one would win.
 */
internal fun Int.toMultiAiStatus() = when (this) {
    MultiAIStatus.Off.code -> MultiAIStatus.Off
    MultiAIStatus.GoogleAssistant.code -> MultiAIStatus.GoogleAssistant
    MultiAIStatus.Alexa.code -> MultiAIStatus.Alexa
    MultiAIStatus.Xiaowei.code -> MultiAIStatus.Xiaowei
    MultiAIStatus.LorvevelXiaowei.code -> MultiAIStatus.LorvevelXiaowei
    MultiAIStatus.Default223.code -> MultiAIStatus.Default223
    else -> MultiAIStatus.Others(this)
}

/**
 * Each side's beeping and lighting code is decoded separately, and an unmatched code becomes
 * Feature.NotSupported.
 */
internal fun com.quavorio.sdk.message.MyBudsInfo.toFindMyBudsInfo() = MyBudsInfo(
    leftBeeping = Feature.entries.find { it.code == leftBeeping } ?: Feature.NotSupported,
    rightBeeping = Feature.entries.find { it.code == rightBeeping } ?: Feature.NotSupported,
    leftLighting = Feature.entries.find { it.code == leftLighting } ?: Feature.NotSupported,
    rightLighting = Feature.entries.find { it.code == rightLighting } ?: Feature.NotSupported,
)
