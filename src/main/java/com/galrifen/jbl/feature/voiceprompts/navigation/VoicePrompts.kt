/*
 * Serializable navigation route whose only argument is the device address.
 */
package com.galrifen.jbl.feature.voiceprompts.navigation

import kotlinx.serialization.Serializable

@Serializable
data class VoicePrompts(val address: String)
