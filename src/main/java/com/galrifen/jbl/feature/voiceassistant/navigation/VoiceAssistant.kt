/*
 * Type-safe navigation route carrying a device address and two gesture flags with defaults.
 */
package com.galrifen.jbl.feature.voiceassistant.navigation

import kotlinx.serialization.Serializable

@Serializable
data class VoiceAssistant(
    val address: String,
    val allowToGesturePage: Boolean = true,
    val fromGesture: Boolean = false,
)
