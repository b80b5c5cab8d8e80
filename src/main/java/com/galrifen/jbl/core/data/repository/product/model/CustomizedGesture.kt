/*
 * Serializable gesture settings for two sides: both support flags default to true, and each side's
 * GestureType is optional and null when its JSON key is absent.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CustomizedGesture(
    val isSupportVA: Boolean = true,
    val isSupport: Boolean = true,
    @SerialName("left") val leftType: GestureType? = null,
    @SerialName("right") val rightType: GestureType? = null,
) {
    /**
     * leftChanel and rightChanel hold the same strings as the JSON keys given to leftType and
     * rightType.
     */
    companion object {

        const val leftChanel = "left"

        const val rightChanel = "right"

        const val VoiceAssistant = "voiceAssistant"

        const val VolumeControl = "volumeControl"

        const val PlayPauseControl = "playPauseControl"

        const val AmbientSoundControl = "ambientSoundControl"

        const val PlaybackVoiceAssistantControl = "playbackVoiceAssistantControl"

        const val NoneName = "none"
    }
}
