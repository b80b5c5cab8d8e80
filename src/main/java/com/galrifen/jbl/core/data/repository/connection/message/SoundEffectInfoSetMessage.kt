/*
 * Message wrapping a single SoundEffectInfo, compared and copied as a data class.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo

data class SoundEffectInfoSetMessage(
    val info: SoundEffectInfo,
) : Message
