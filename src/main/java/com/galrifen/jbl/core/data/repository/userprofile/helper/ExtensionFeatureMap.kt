package com.galrifen.jbl.core.data.repository.userprofile.helper

import com.galrifen.jbl.core.data.repository.userprofile.model.values.GestureInfoSettings
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UnSupportFeature
import kotlinx.serialization.json.JsonElement
import timber.log.Timber

internal object ExtensionFeatureMap {
    private val logger: Timber.Tree get() = Timber.tag("ExtensionFeatureMap")

    /**
     * A null map yields an empty map. Otherwise every input key appears in the result, and
     * unrecognised keys map to UnSupportFeature rather than being dropped.
     */
    fun toFeatureModes(devicesFeatureMap: Map<String, JsonElement>?): Map<String, Any> {
        return if (devicesFeatureMap == null) emptyMap()
        else {
            val featureModes = mutableMapOf<String, Any>()
            devicesFeatureMap.forEach { (k, v) ->
                when (k) {
                    "equalizer" -> {
                        featureModes[k] = Extension.toUserProfileEqualizer(v)
                    }

                    "name" -> {
                        // Kept as the raw JsonElement, without conversion.
                        featureModes[k] = v
                    }

                    "ambient_sound_control" -> {
                        featureModes[k] = Extension.toUserProfileAmbientSoundControl(v)
                    }

                    "auto_play_pause" -> {
                        featureModes[k] = Extension.toUserProfileAutoPlayPauseInfo(v)
                    }

                    "power" -> {
                        featureModes[k] = Extension.toUserProfilePower(v)
                    }


                    "spatial_sound" -> {
                        featureModes[k] = Extension.toUserProfileSpatialSoundInfo(v)
                    }

                    "voice_assistant" -> {
                        featureModes[k] = Extension.toUserProfileVoiceAssistant(v)
                    }

                    "lighting" -> {
                        featureModes[k] = Extension.toUserProfileLightingInfo(v)
                    }

                    "microphone" -> {
                        featureModes[k] = Extension.toUserProfileMicrophoneInfo(v)
                    }

                    "smart_audio_game" -> {
                        featureModes[k] = Extension.toUserProfileSmartAudioGameMode(v)
                    }

                    "gesture" -> {
                        val value = Extension.toUserProfileGestureInfo(v)
                        // A missing updateTime defaults to the current time, and a missing gesture
                        // list becomes empty.
                        val updateTime = value.gestures?.updateTime
                            ?: getCurrentTime()
                        // Sorting by action makes the stored order independent of the input order.
                        val setting = value.gestures?.value?.sortedBy {
                            it.action
                        } ?: emptyList()
                        featureModes[k] = value.copy(
                            gestures = GestureInfoSettings(updateTime, setting)
                        )
                    }

                    "audio_voice_balance", "game_chat_balance" -> {
                        // These keys are known but unsupported, so they skip the error log below.
                        featureModes[k] = UnSupportFeature
                    }

                    else -> {
                        logger.e("toFeatureMode: don`t support key=%s, return UnSupportFeature, value=%s", k, v)
                        featureModes[k] = UnSupportFeature
                    }
                }
            }
            featureModes
        }
    }
}
