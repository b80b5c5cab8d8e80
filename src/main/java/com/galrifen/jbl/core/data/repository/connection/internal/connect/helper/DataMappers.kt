/*
 * Converts messages from the quavorio SDK into the app's connection model types, and converts one
 * model back into an SDK message. Each function is a standalone extension with no shared state.
 * Most of them look up the model enum entry whose code equals a raw field, and fall back to a
 * fixed default when nothing matches. Level-like integers outside 0..100 become
 * Level.NotSupported. The equalizer mapper is the only one that can return null, and it logs when
 * it does.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.connect.helper

import android.graphics.Color
import com.quavorio.sdk.cst.LedGroup
import com.quavorio.sdk.message.AdvanceAncSettings
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.EQIDParam
import com.quavorio.sdk.message.EQSettings2
import com.quavorio.sdk.message.LightGroupInfo
import com.quavorio.sdk.message.LightKeyFrameInfo
import com.quavorio.sdk.message.MicSettingsInfo
import com.quavorio.sdk.message.MultiLangVoicePrompt.UpdateStatus
import com.quavorio.sdk.message.MultiLangVoicePrompt.VoiceType
import com.quavorio.sdk.message.SoundEffectInfo.SoundEffectType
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
import com.galrifen.jbl.core.data.repository.device.EqualizerRepository
import com.galrifen.jbl.core.model.data.EqualizerCategory
import com.galrifen.jbl.core.model.data.LightingEffect
import com.galrifen.jbl.core.model.data.LightingFrame
import com.galrifen.jbl.core.model.data.LightingKeyFrames
import com.galrifen.jbl.core.model.data.categoryIsPreset
import timber.log.Timber

/**
 * Matches filter against each AscInfo.State code; an unrecognised filter value falls back to Off
 * rather than failing.
 */
fun AncSettings.toAscInfo(): AscInfo =
    AscInfo(state = AscInfo.State.entries.find { state -> state.code == filter } ?: AscInfo.State.Off)

/**
 * isOn() and currentType are resolved separately, so an unknown type yields Type.Off even while
 * the state itself resolves to an on entry.
 */
fun Spatial3DInfo.toSpatialSoundInfo(): SpatialSoundInfo {
    val state = SpatialSoundInfo.State.entries.find { state -> state.code == isOn() }
        ?: SpatialSoundInfo.State.Off
    val type = SpatialSoundInfo.Type.entries.find { type -> type.code == currentType }
        ?: SpatialSoundInfo.Type.Off
    return SpatialSoundInfo(state, type)
}

/**
 * Returns null only when category is above 100 and the band list is missing or its size is not in
 * EqualizerRepository.supportedBandCount. Categories of 100 or less skip that check, so a missing
 * list there becomes an empty iirParams instead. The name is always left blank by this mapper.
 */
fun EQSettings2.toEqualizerSettings(): EqualizerSettings? {
    val bandCount = iirParams?.size
    if (category > 100 && (bandCount == null || bandCount !in EqualizerRepository.supportedBandCount)) {
        Timber.Forest.tag("DataMappers").e("band count is incorrect")
        return null
    }

    // category 230 is stored as the internal value 193
    val type = when {
        category == 230 -> EqualizerCategory.CODE_CUSTOMIZED
        else -> if (category.categoryIsPreset()) category else 0
    }

    // Any category other than 230 that categoryIsPreset rejects is stored as 0. For example, a
    // non-preset category 150 with a supported band count maps to category 0, while its bands are
    // still copied.
    return EqualizerSettings(
        name = "",
        category = type,
        calibration = this.calibration,
        sampleRate = sampleRate,
        leftGain = leftGain,
        rightGain = rightGain,
        iirParams = iirParams?.map { it.toEQIDParam() } ?: emptyList(),
    )
}

/**
 * Arguments are passed by position, so the model constructor must keep the order bandType,
 * gainValue, frequency, qValue or the values would land in the wrong fields.
 */
private fun EQIDParam.toEQIDParam(): EqualizerSettings.EQIDParam =
    EqualizerSettings.EQIDParam(bandType, gainValue, frequency, qValue)

/**
 * Only an isOn() value of 1 counts as on. A gain of -1 becomes 0, while every other value,
 * including other negatives, passes through unchanged.
 */
fun MicSettingsInfo.toMicrophoneInfo(): MicrophoneInfo =
    MicrophoneInfo(isOn() == 1, micGainLevel.takeUnless { it == -1 } ?: 0)

fun com.quavorio.sdk.message.VoiceAwareInfo.toVoiceAwareInfo(): VoiceAwareInfo {
    // The level is read only when isOn is true: 1, 2 and 3 map to Low, Mid and High. Any other
    // level, or an isOn that is not true, gives Off.
    val level = when {
        isOn == true -> when (this.level) {
            1 -> VoiceAwareInfo.Level.Low
            2 -> VoiceAwareInfo.Level.Mid
            3 -> VoiceAwareInfo.Level.High
            else -> VoiceAwareInfo.Level.Off
        }

        else -> VoiceAwareInfo.Level.Off
    }
    return VoiceAwareInfo(level)
}

/**
 * The time is kept only while auto-off is on. When it is off, the model receives null, so callers
 * cannot read a stale timeout.
 */
fun com.quavorio.sdk.message.AutoOffInfo.toAutoOffInfo(): AutoOffInfo {
    return AutoOffInfo(isOn, if (isOn) time else null)
}

/**
 * A LED group absent from mapRgb becomes null in the model. The argument order Logo, Ring, Notch
 * must match LightFrameInfo's constructor.
 */
fun com.quavorio.sdk.message.LightFrameInfo.toLightFrameInfo(): LightFrameInfo {
    return LightFrameInfo(
        isOn() == 1,
        mapRgb[LedGroup.Logo]?.toLightGroupInfo(),
        mapRgb[LedGroup.Ring]?.toLightGroupInfo(),
        mapRgb[LedGroup.Notch]?.toLightGroupInfo(),
    )
}

/**
 * Frames are taken from mapRgb.values in that map's own iteration order and the keys are dropped,
 * so frame order follows whatever map the SDK supplies.
 */
fun LightGroupInfo.toLightGroupInfo(): LightingKeyFrames {
    return LightingKeyFrames(
        ledTotalRoundTime,
        mapRgb.values.map(LightKeyFrameInfo::toLightKeyFrameInfo)
    )
}

/**
 * Color.rgb packs the three channels into a fully opaque ARGB int. An unknown lightEffect code
 * becomes Breathing.
 */
fun LightKeyFrameInfo.toLightKeyFrameInfo(): LightingFrame {
    return LightingFrame(
        color = Color.rgb(rValue, gValue, bValue),
        effect = LightingEffect.entries.find { effect -> effect.code == lightEffect }
            ?: LightingEffect.Breathing,
        startSegment = startSegment,
    )
}

/**
 * Enum-coded fields fall back to NotSupported when no code matches. Each level accepts only 0..100
 * inclusive, so 0 stays Data(0), while -1 or 101 becomes Level.NotSupported.
 */
fun AdvanceAncSettings.toAscAdvancedInfo(): AscAdvancedInfo {
    return AscAdvancedInfo(
        adaptiveAnc = AscAdvancedInfo.AdaptiveAnc.entries.find { anc ->
            anc.code == adaptiveAnc
        } ?: AscAdvancedInfo.AdaptiveAnc.NotSupported,
        adaptiveAncLevel = adaptiveAncLevel.takeIf { level -> level in 0..100 }
            ?.let(Level::Data)
            ?: Level.NotSupported,
        manualAdaptiveAncLevel = manualAdaptiveAncLevel.takeIf { level -> level in 0..100 }
            ?.let(Level::Data)
            ?: Level.NotSupported,
        leakageCompensation = Feature.entries.find { feature -> feature.code == leakageCompensation }
            ?: Feature.NotSupported,
        earCanalCompensation = Feature.entries.find { feature -> feature.code == earCanalCompensation }
            ?: Feature.NotSupported,
        ambientAwareLevel = ambientAwareLevel.takeIf { level -> level in 0..100 }
            ?.let(Level::Data)
            ?: Level.NotSupported,
        autoCompensation = Feature.entries.find { feature -> feature.code == autoCompensation }
            ?: Feature.NotSupported,
    )
}

/**
 * An unrecognised in-ear code defaults to Ready, decided independently for each side.
 */
fun com.quavorio.sdk.message.InEarInfo.toInEarInfo(): InEarInfo {
    return InEarInfo(
        left = InEarInfo.Feature.entries.find { feature -> feature.code == leftInEar }
            ?: InEarInfo.Feature.Ready,
        right = InEarInfo.Feature.entries.find { feature -> feature.code == rightInEar }
            ?: InEarInfo.Feature.Ready,
    )
}

/**
 * Both noise levels are copied without the 0..100 gate applied to levels in the other mappers.
 */
fun com.quavorio.sdk.message.EnvironmentNoiseInfo.toEnvironmentNoiseInfo(): EnvironmentNoiseInfo {
    return EnvironmentNoiseInfo(leftLevel, rightLevel)
}

/**
 * An unknown sealing code becomes Invalid, separately for the left and right sides.
 */
fun com.quavorio.sdk.message.SealingInfo.toSealingInfo(): SealingInfo {
    return SealingInfo(
        left = SealingInfo.Feature.entries.find { feature -> feature.code == leftSealing }
            ?: SealingInfo.Feature.Invalid,
        right = SealingInfo.Feature.entries.find { feature -> feature.code == rightSealing }
            ?: SealingInfo.Feature.Invalid,
    )
}

/**
 * All four levels use the same inclusive 0..100 gate: a battery value of 100 stays Data(100),
 * while 255 becomes NotSupported.
 */
fun com.quavorio.sdk.message.MicNotificationInfo.toMicNotificationInfo(): MicNotificationInfo {
    return MicNotificationInfo(
        micSignalStrength = micSignalStrength
            .takeIf { level -> level in 0..100 }
            ?.let(Level::Data)
            ?: Level.NotSupported,
        realTimeMicVolume = realTimeMicVolume
            .takeIf { level -> level in 0..100 }
            ?.let(Level::Data)
            ?: Level.NotSupported,
        micBatteryLevel = micBatteryLevel
            .takeIf { chargingLevel -> chargingLevel in 0..100 }
            ?.let(Level::Data)
            ?: Level.NotSupported,
        dongleCaseBatteryLevel = dongleCaseBatteryLevel
            .takeIf { chargingLevel -> chargingLevel in 0..100 }
            ?.let(Level::Data)
            ?: Level.NotSupported,
        micAvailability = when (micAvailability) {
            // Availability uses the literals 0 and 1 rather than Feature codes; any other value,
            // such as 2, reads as NotSupported.
            0 -> Feature.Off
            1 -> Feature.On
            else -> Feature.NotSupported
        },
    )
}

/**
 * Only a status of 1 counts as enabled; the level is copied even when suppression is off.
 */
fun com.quavorio.sdk.message.NoiseSuppressionInfo.toNoiseSuppressionInfo(): NoiseSuppressionInfo {
    return NoiseSuppressionInfo(status == 1, level)
}

/**
 * A null effectType falls back to Standard. Listing null as a branch lets the when stay exhaustive
 * over the nullable SDK enum without an else.
 */
fun com.quavorio.sdk.message.SoundEffectInfo.toSoundEffectInfo(): SoundEffectInfo {
    val effect =
        when (effectType) {
            SoundEffectType.Standard -> SoundEffectInfo.Effect.Standard
            SoundEffectType.TrebleBoost -> SoundEffectInfo.Effect.TrebleBoost
            SoundEffectType.BassBoost -> SoundEffectInfo.Effect.BassBoost
            SoundEffectType.Studio -> SoundEffectInfo.Effect.Studio
            SoundEffectType.Professional -> SoundEffectInfo.Effect.Professional
            null -> SoundEffectInfo.Effect.Standard
        }

    // Only a status of 1 means the effect is on.
    return SoundEffectInfo(status == 1, effect)
}

fun com.quavorio.sdk.message.LedBrightnessInfo.toLedBrightnessInfo(): LedBrightnessInfo {
    // Only an isOn() value of 1 means on; the brightness level is passed through unchecked.
    return LedBrightnessInfo(isOn() == 1, level)
}

/**
 * Each SDK status maps to the model status of the same name. The model VoiceType has only three
 * entries, so SDK INVALID collapses to NONE and is not restored when converting back. Unknown
 * language codes become LanguageType.Invalid.
 */
fun com.quavorio.sdk.message.MultiLangVoicePrompt.toMultiLangVoicePrompt(): MultiLangVoicePrompt {
    return MultiLangVoicePrompt(
        updateProgress = updateProgress,
        updateStatus = when (updateStatus) {
            UpdateStatus.IDLE -> MultiLangVoicePrompt.UpdateStatus.IDLE
            UpdateStatus.TRANSFER_STARTED -> MultiLangVoicePrompt.UpdateStatus.TRANSFER_STARTED
            UpdateStatus.TRANSFER_COMPLETED -> MultiLangVoicePrompt.UpdateStatus.TRANSFER_COMPLETED
            UpdateStatus.DEVICE_REBOOT_STARTED -> MultiLangVoicePrompt.UpdateStatus.DEVICE_REBOOT_STARTED
            UpdateStatus.DEVICE_REBOOT_COMPLETED -> MultiLangVoicePrompt.UpdateStatus.DEVICE_REBOOT_COMPLETED
            UpdateStatus.UPDATE_FAILED -> MultiLangVoicePrompt.UpdateStatus.UPDATE_FAILED
            UpdateStatus.UPDATE_SUCCEED -> MultiLangVoicePrompt.UpdateStatus.UPDATE_SUCCEED
        },
        voiceType = when (voiceType) {
            VoiceType.NONE -> MultiLangVoicePrompt.VoiceType.NONE
            VoiceType.TONE -> MultiLangVoicePrompt.VoiceType.TONE
            VoiceType.LANGUAGE -> MultiLangVoicePrompt.VoiceType.LANGUAGE
            VoiceType.INVALID -> MultiLangVoicePrompt.VoiceType.NONE
        },
        languageType = MultiLangVoicePrompt.LanguageType.entries.find { it.code == languageType }
            ?: MultiLangVoicePrompt.LanguageType.Invalid,
        langFilePath = langFilePath,
        version = version,
    )
}

/**
 * Builds a fresh SDK message and assigns its fields in place inside also. languageType is written
 * back as its code, so a model Invalid writes that entry's code into the message.
 */
fun MultiLangVoicePrompt.toMultiLangVoicePrompt(): com.quavorio.sdk.message.MultiLangVoicePrompt {
    return com.quavorio.sdk.message.MultiLangVoicePrompt().also {
        it.updateProgress = updateProgress
        it.updateStatus = when (updateStatus) {
            MultiLangVoicePrompt.UpdateStatus.IDLE -> UpdateStatus.IDLE
            MultiLangVoicePrompt.UpdateStatus.TRANSFER_STARTED -> UpdateStatus.TRANSFER_STARTED
            MultiLangVoicePrompt.UpdateStatus.TRANSFER_COMPLETED -> UpdateStatus.TRANSFER_COMPLETED
            MultiLangVoicePrompt.UpdateStatus.DEVICE_REBOOT_STARTED -> UpdateStatus.DEVICE_REBOOT_STARTED
            MultiLangVoicePrompt.UpdateStatus.DEVICE_REBOOT_COMPLETED -> UpdateStatus.DEVICE_REBOOT_COMPLETED
            MultiLangVoicePrompt.UpdateStatus.UPDATE_FAILED -> UpdateStatus.UPDATE_FAILED
            MultiLangVoicePrompt.UpdateStatus.UPDATE_SUCCEED -> UpdateStatus.UPDATE_SUCCEED
        }
        it.voiceType = when (voiceType) {
            MultiLangVoicePrompt.VoiceType.NONE -> VoiceType.NONE
            MultiLangVoicePrompt.VoiceType.TONE -> VoiceType.TONE
            MultiLangVoicePrompt.VoiceType.LANGUAGE -> VoiceType.LANGUAGE
        }
        it.languageType = languageType.code
        it.langFilePath = langFilePath
        it.version = version
    }
}

/**
 * Some SDK states collapse into one: STATUS_SYNC reads as Started, and the low-battery upgrade
 * failure reads as Failed, so callers cannot tell them apart. The when has no else, so every
 * OTAStatus value must have a branch.
 */
fun OTAStatus.toOtaStatus(): com.galrifen.jbl.core.data.repository.connection.model.OtaStatus {
    return when (this) {
        OTAStatus.STATUS_UNKNOWN -> OtaStatus.Unknown
        OTAStatus.STATUS_STARTED -> OtaStatus.Started
        OTAStatus.STATUS_CANCELED -> OtaStatus.Canceled
        OTAStatus.STATUS_FAILED -> OtaStatus.Failed
        OTAStatus.STATUS_SUCCEED -> OtaStatus.Succeed
        OTAStatus.STATUS_REBOOT -> OtaStatus.Reboot
        OTAStatus.STATUS_TRANSFER_DONE -> OtaStatus.TransferDone
        OTAStatus.STATUS_CONNECTION -> OtaStatus.Connection
        OTAStatus.STATUS_TIME_OUT -> OtaStatus.TimeOut
        OTAStatus.STATUS_VERSION_CHECK_FAILED -> OtaStatus.VersionCheckFailed
        OTAStatus.ERR_GA_IS_TAKING_UPGRADING -> OtaStatus.GaIsTakingUpgrading
        OTAStatus.ERR_AMA_IS_TAKING_UPGRADING -> OtaStatus.AmaIsTakingUpgrading
        OTAStatus.ERR_XW_IS_TAKING_UPGRADING -> OtaStatus.XiaoweiIsTakingUpgrading
        OTAStatus.ERR_JBL_IS_TAKING_UPGRADING -> OtaStatus.JblIsTakingUpgrading
        OTAStatus.ERR_AI_APP_IS_TAKING_UPGRADING -> OtaStatus.AiAppIsTakingUpgrading
        OTAStatus.STATUS_NOT_ALLOWED -> OtaStatus.NotAllowed
        OTAStatus.STATUS_SYNC -> OtaStatus.Started
        OTAStatus.STATUS_UPGRADE_FAIL_BECAUSE_LOW_BATTERY -> OtaStatus.Failed
    }
}

/**
 * Compares the value against each known code in turn. Any unmatched value is kept inside Others
 * rather than discarded, so the raw code stays available.
 */
fun Int.toMultiAiStatus(): MultiAIStatus = when {
    this == MultiAIStatus.Off.code -> MultiAIStatus.Off
    this == MultiAIStatus.GoogleAssistant.code -> MultiAIStatus.GoogleAssistant
    this == MultiAIStatus.Alexa.code -> MultiAIStatus.Alexa
    this == MultiAIStatus.Xiaowei.code -> MultiAIStatus.Xiaowei
    this == MultiAIStatus.LorvevelXiaowei.code -> MultiAIStatus.LorvevelXiaowei
    this == MultiAIStatus.Default223.code -> MultiAIStatus.Default223
    else -> MultiAIStatus.Others(this)
}

/**
 * Beeping and lighting for each side resolve independently, and any unknown code reads as
 * Feature.NotSupported.
 */
fun com.quavorio.sdk.message.MyBudsInfo.toFindMyBudsInfo(): MyBudsInfo {
    return MyBudsInfo(
        leftBeeping = Feature.entries.find { it.code == leftBeeping } ?: Feature.NotSupported,
        rightBeeping = Feature.entries.find { it.code == rightBeeping } ?: Feature.NotSupported,
        leftLighting = Feature.entries.find { it.code == leftLighting } ?: Feature.NotSupported,
        rightLighting = Feature.entries.find { it.code == rightLighting } ?: Feature.NotSupported,
    )
}
