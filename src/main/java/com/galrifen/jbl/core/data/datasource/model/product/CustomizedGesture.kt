/*
 * Serializable gesture settings: both support flags default to true, and the left and right
 * gesture types are read from the keys "left" and "right" and default to null when absent.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CustomizedGesture(
    val isSupportVA: Boolean = true,
    val isSupport: Boolean = true,
    @SerialName("left")
    val leftType: GestureType? = null,
    @SerialName("right")
    val rightType: GestureType? = null,
) {
    companion object {
        const val AmbientSoundControl = "ambientSoundControl"
        const val VoiceAssistant = "voiceAssistant"
        const val PlayPauseControl = "playPauseControl"
        const val PlaybackVoiceAssistantControl = "playbackVoiceAssistantControl"
        const val VolumeControl = "volumeControl"
        const val NoneName = "none"
        /**
         * These two values match the serial names used for leftType and rightType.
         */
        const val leftChanel = "left"
        const val rightChanel = "right"
    }
}
