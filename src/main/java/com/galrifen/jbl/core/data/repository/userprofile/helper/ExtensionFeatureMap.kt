/*
 * Decodes a user profile's feature map from raw JSON elements into typed values under the same
 * keys. Each known feature key is routed to its converter from `Extension`, and `name` is kept as
 * the raw element. Gesture settings are normalised so they always carry an update time and a
 * sorted list. Known but unsupported keys, and any unrecognised key, map to the `UnSupportFeature`
 * marker, and only unrecognised keys are logged. A null input map yields an empty map, and
 * otherwise every input key appears in the output.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper

import com.galrifen.jbl.core.data.repository.userprofile.model.values.GestureInfoSettings
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UnSupportFeature
import kotlinx.serialization.json.JsonElement
import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileAmbientSoundControl
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileAutoPlayPauseInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileGestureInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileLightingInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileMicrophoneInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfilePower
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileSmartAudioGameMode
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileSpatialSoundInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileVoiceAssistant

internal object ExtensionFeatureMap {
    private val logger: Timber.Tree get() = Timber.tag("ExtensionFeatureMap")

    /**
     * Declared as a member extension of the object, so callers need `ExtensionFeatureMap` in
     * scope, for example via an import, to call it.
     */
    fun Map<String, JsonElement>?.toFeatureModes(): Map<String, Any> {
        return if (this == null) emptyMap()
        else {
            val featureModes = mutableMapOf<String, Any>()
            this.forEach { (k, v) ->
                when (k) {
                    "equalizer" -> {
                        featureModes[k] = v.toUserProfileEqualizer()
                    }

                    "name" -> {
                        // Stored unconverted as a `JsonElement`, unlike every other handled key.
                        featureModes[k] = v
                    }

                    "ambient_sound_control" -> {
                        featureModes[k] = v.toUserProfileAmbientSoundControl()
                    }

                    "auto_play_pause" -> {
                        featureModes[k] = v.toUserProfileAutoPlayPauseInfo()
                    }

                    "power" -> {
                        featureModes[k] = v.toUserProfilePower()
                    }


                    "spatial_sound" -> {
                        featureModes[k] = v.toUserProfileSpatialSoundInfo()
                    }

                    "voice_assistant" -> {
                        featureModes[k] = v.toUserProfileVoiceAssistant()
                    }

                    "lighting" -> {
                        featureModes[k] = v.toUserProfileLightingInfo()
                    }

                    "microphone" -> {
                        featureModes[k] = v.toUserProfileMicrophoneInfo()
                    }

                    "smart_audio_game" -> {
                        featureModes[k] = v.toUserProfileSmartAudioGameMode()
                    }

                    "gesture" -> {
                        val value = v.toUserProfileGestureInfo()
                        // A missing gestures block is stamped with the current time from
                        // `getCurrentTime`.
                        val updateTime = value.gestures?.updateTime
                            ?: getCurrentTime()
                        // Ordering by `action` makes the stored list independent of the entry
                        // order in the JSON; a missing list becomes empty.
                        val setting = value.gestures?.value?.sortedBy {
                            it.action
                        } ?: emptyList()
                        // After this copy, `gestures` is never null even when the JSON had none.
                        featureModes[k] = value.copy(
                            gestures = GestureInfoSettings(updateTime, setting)
                        )
                    }

                    "audio_voice_balance", "game_chat_balance" -> {
                        // These keys are known but unsupported, so they get the marker without an
                        // error log.
                        featureModes[k] = UnSupportFeature
                    }

                    else -> {
                        // Unrecognised keys are logged with their raw value and kept as
                        // `UnSupportFeature` rather than dropped.
                        logger.e("toFeatureMode: don`t support key=%s, return UnSupportFeature, value=%s", k, v)
                        featureModes[k] = UnSupportFeature
                    }
                }
            }
            // The mutable map is returned through the read-only `Map` type.
            featureModes
        }
    }
}
