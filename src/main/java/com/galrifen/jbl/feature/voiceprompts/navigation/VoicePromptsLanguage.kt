/*
 * Serializable language navigation route that also carries only the device address.
 */
package com.galrifen.jbl.feature.voiceprompts.navigation

import kotlinx.serialization.Serializable

@Serializable
data class VoicePromptsLanguage(val address: String)
