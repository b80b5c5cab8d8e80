/*
 * Serializable navigation route holding an address string, the chosen earbud and a voice-assistant
 * origin flag.
 */
package com.galrifen.jbl.feature.gesture.navigation

import com.galrifen.jbl.core.model.data.Earbuds
import kotlinx.serialization.Serializable

@Serializable
internal data class Gesture(
    val address: String,
    val earbuds: Earbuds,
    val fromVoiceAssistant: Boolean
)
