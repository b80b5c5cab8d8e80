/*
 * Applies a user-profile microphone property to a connected device by splitting it into separate
 * sidetone, sound effect and noise reduction settings. setDevice first checks sendCommand and
 * whether the pid supports the combined microphone feature. It then applies sidetone in the
 * caller's coroutine, and launches sound effect and noise reduction together on appScope with
 * Dispatchers.IO, so it returns without waiting for them. Each private setter reads the current
 * value once from a DataHolder flow and sends a DeviceManager message only when the new value
 * differs. Each sub-feature has its own support check, so one unsupported setting does not block
 * the others.
 */
package com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.MicrophoneInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.NoiseSuppressionInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.SoundEffectInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.VoiceAwareInfoMessage
import com.galrifen.jbl.core.data.repository.connection.model.AudioSource
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.NoiseSuppressionInfo
import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileMicrophoneInfo
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.model.values.NoiseReductionLevel
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFunction

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

import timber.log.Timber

class SetMicrophoneInfoFunction(
    val appScope: CoroutineScope,
    val dataHolder: DataHolder,
    val deviceManager: Lazy<DeviceManager>,
) : SetDeviceFunction {

    private val logger
        get() = Timber.tag("SetMicrophoneInfoFunction")

    override suspend fun setDevice(
        deviceSettings: Map<String, JsonElement>,
        propertyMap: Map<String, JsonElement>,
        property: Property,
        address: String,
        pid: String,
        sendCommand: Boolean,
    ) {
        logger.d("setDevice: sendCommand=$sendCommand")

        // With sendCommand false the call only logs; nothing is compared or sent.
        if (!sendCommand) return

        val type = FeatureType.MicrophoneCombineInfo

        // This gate covers the whole property: an unsupported combined feature skips sidetone,
        // sound effect and noise reduction alike.
        if (!SupportFeatureTypeConfig.support(pid, type)) {
            logger.e("${pid.pid2ProductName()} dont support set ${type.key} feature")
            return
        }

        val info =
            property.value.toUserProfileMicrophoneInfo()

        // Sidetone runs before the launch, so setDevice suspends through setSideTone, including
        // its 1.5 second delay. Failures are logged, not thrown, but CancellationException is
        // rethrown so cancelling the caller still stops it.
        info.sidetone?.value
            ?.let { value ->
                runCatching {
                    val subType = FeatureType.SubMicrophoneSideTone
                    if (!SupportFeatureTypeConfig.support(pid, subType)) {
                        logger.e("${pid.pid2ProductName()} dont support set ${subType.key} feature")
                    } else {
                        setSideTone(value)
                    }
                }.onFailure {
                    if (it is CancellationException) throw it
                    logger.e("setSideTone fail")
                }
            }


        // Sound effect and noise reduction run one after the other in this one coroutine on
        // appScope, which can outlive the caller.
        appScope.launch(Dispatchers.IO) {

            info.soundEffect?.value?.let { value ->
                val effect = mapperSoundEffect(value)
                runCatching {
                    val subType = FeatureType.SubMicrophoneSoundEffect
                    if (!SupportFeatureTypeConfig.support(pid, subType)) {
                        logger.e("${pid.pid2ProductName()} dont support set ${subType.key} feature")
                    } else {
                        setSoundEffectInfo(effect)
                    }
                }.onFailure { logger.e("setSoundEffectInfo fail") }
            }


            // The stored number is matched against NoiseReductionLevel ordinals; a number with no
            // matching entry yields null and the step is skipped silently. Off maps to enable =
            // false, and every other level to enable = true with its actualLevel.
            info.noiseReduction?.value
                ?.let { NoiseReductionLevel.entries.find { entry -> entry.ordinal == it } }
                ?.let {
                    NoiseSuppressionInfo(
                        enable = it != NoiseReductionLevel.Off,
                        level = it.actualLevel
                    )
                }
                ?.let { value ->
                    runCatching {
                        val subType = FeatureType.SubMicrophoneNoiseReduction
                        if (!SupportFeatureTypeConfig.support(pid, subType)) {
                            logger.e("${pid.pid2ProductName()} dont support set ${subType.key} feature")
                        } else {
                            setNoiseSuppressionInfo(value)
                        }
                    }

                        .onFailure { logger.e("setNoiseSuppressionInfo fail") }
                }
        }
    }


    private suspend fun setNoiseSuppressionInfo(value: NoiseSuppressionInfo) {
        // firstOrNull gives null when the flow completes without emitting, and null never equals
        // the new value, so the message is then always sent.
        val oldValue = dataHolder.noiseSuppressionInfo.firstOrNull()
        logger.d("setNoiseSuppressionInfo: oldValue=$oldValue, newValue=$value")

        if (oldValue == value) return
        deviceManager.value.sendMessage(NoiseSuppressionInfoSetMessage(value))
        logger.d("setNoiseSuppressionInfo: end async")
    }

    /**
     * Unknown codes fall back to Standard: 2 gives Professional, while 5 or -1 give Standard, the
     * same as 0.
     */
    private fun mapperSoundEffect(value: Int): SoundEffectInfo.Effect {

        return when (value) {
            0 -> SoundEffectInfo.Effect.Standard
            1 -> SoundEffectInfo.Effect.Studio
            2 -> SoundEffectInfo.Effect.Professional
            else -> SoundEffectInfo.Effect.Standard
        }

    }

    private suspend fun setSoundEffectInfo(value: SoundEffectInfo.Effect) {
        val oldValue = dataHolder.soundEffectInfo.firstOrNull()


        // enable is always true, so setting an effect also switches effects on; a stored value
        // with the same effect but enable false still differs and is sent.
        val newValue = SoundEffectInfo(
            enable = true,
            effect = value
        )
        logger.d("setSoundEffectInfo: oldValue=$oldValue, newValue=$newValue,")

        if (oldValue == newValue) return
        deviceManager.value.sendMessage(SoundEffectInfoSetMessage(newValue))
        logger.d("setSoundEffectInfo: end async")
    }

    private suspend fun setMicrophoneInfo(valueEnable: Boolean, valueGainLevel: Int?) {
        val oldValue = dataHolder.microphoneInfo.firstOrNull()

        // The gain falls back to the stored gain, then to 0: a null valueGainLevel with a stored
        // gain of 3 keeps 3, and with nothing stored it becomes 0.
        val newValue = MicrophoneInfo(
            enable = valueEnable,
            gainLevel = valueGainLevel ?: oldValue?.gainLevel ?: 0,
        )

        logger.d("setMicrophoneInfo: oldValue=$oldValue, valueEnable=$valueEnable, valueGainLevel=$valueGainLevel, newValue=$newValue")
        if (oldValue == newValue) return

        deviceManager.value.sendMessage(MicrophoneInfoSetMessage(newValue))

        logger.d("setMicrophoneInfo: end async")

    }

    private suspend fun setSideTone(value: Int) {


        // A missing microphone reading counts as disabled, so sidetone is skipped.
        val microphoneInfo = dataHolder.microphoneInfo.firstOrNull()
        val microphoneEnable = microphoneInfo?.enable ?: false
        val activeAudioSource = dataHolder.activeAudioSource.firstOrNull()

        // Sidetone is allowed only when the microphone is enabled and the active source is not
        // AUX; a null source counts as not AUX.
        val isEnableSideTone =
            (activeAudioSource == AudioSource.AUX).not() && microphoneEnable


        if (isEnableSideTone.not()) {
            logger.e("microphone is disable dont set sideTone")
            return
        }

        logger.d("setSideTone: value=$value")
        setVoiceAwareInfo(value)

    }


    private suspend fun setVoiceAwareInfo(value: Int) {
        // This first check compares raw codes, so an unchanged code returns before any Level
        // lookup.
        val oldValue = dataHolder.voiceAwareInfo.firstOrNull()?.level?.code
        logger.d("setVoiceAwareInfo: oldValue=$oldValue, value=$value")

        if (oldValue == value) return

        // A code that matches no Level gives null, and the null check below drops it without
        // sending.
        val newLevel = VoiceAwareInfo.Level.entries.find { it.code == value }

        val old = dataHolder.voiceAwareInfo.firstOrNull()?.level
        logger.d("setVoiceAwareInfo: oldLevel=$old, level=$newLevel, value=$value")

        if (old == newLevel) return
        if (newLevel == null) return

        // The send waits 1.5 seconds, and because setSideTone runs inline this wait also holds up
        // setDevice before it launches the other settings.
        delay(1.5.toDuration(DurationUnit.SECONDS))
        deviceManager.value.sendMessage(VoiceAwareInfoMessage(newLevel))
        logger.d("setVoiceAwareInfo: end async")

    }
}
