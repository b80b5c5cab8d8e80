/*
 * Holds an optional GestureId per gesture slot for kotlinx.serialization; any absent key decodes
 * as null.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized key "none" maps to the noneId property.
 */
@Serializable
data class GestureType(
    val volumeControl: GestureId? = null,
    val ambientSoundControl: GestureId? = null,
    val playPauseControl: GestureId? = null,
    val playbackVoiceAssistantControl: GestureId? = null,
    val voiceAssistant: GestureId? = null,
    @SerialName("none")
    val noneId: GestureId? = null
)
