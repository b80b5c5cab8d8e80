/*
 * Chooses how an OTA starts: the default path, or one carrying smart-switch info or a voice-prompt
 * language tag.
 */
package com.galrifen.jbl.core.data.repository.connection

import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo

sealed interface OtaStartParameter {

    data object Default : OtaStartParameter

    data class SmartSwitch(val info: SmartSwitchInfo) : OtaStartParameter

    data class VoicePrompt(val languageTag: String) : OtaStartParameter
}
