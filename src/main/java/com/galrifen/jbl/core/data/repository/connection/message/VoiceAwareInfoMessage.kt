/*
 * Message carrying only a VoiceAwareInfo.Level rather than a full VoiceAwareInfo.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo

data class VoiceAwareInfoMessage(
    val level: VoiceAwareInfo.Level
) : Message
