/*
 * Serializable wrapper that reads the list of voice prompt file entries from the "VoicePrompts"
 * key.
 */
package com.galrifen.jbl.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VoicePromptsConfigs(
    @SerialName("VoicePrompts")
    val voicePrompts: List<VoicePromptsConfig>
)
