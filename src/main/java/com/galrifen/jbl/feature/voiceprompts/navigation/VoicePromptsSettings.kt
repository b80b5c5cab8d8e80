/*
 * Argument-free route object for the settings start destination of the voice prompts graph.
 */
package com.galrifen.jbl.feature.voiceprompts.navigation

import kotlinx.serialization.Serializable

@Serializable
data object VoicePromptsSettings
