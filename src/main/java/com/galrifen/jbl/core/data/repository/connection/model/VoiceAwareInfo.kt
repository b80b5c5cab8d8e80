/*
 * A serializable Response holding one voice-aware level, which defaults to Off.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class VoiceAwareInfo(
    val level: Level = Level.Off
) : Response {

    /**
     * Each code equals its constant's ordinal, 0 to 3, but is stored explicitly, so reordering the
     * constants would not change the codes.
     */
    enum class Level(val code: Int) {
        Off(0),
        Low(1),
        Mid(2),
        High(3)
    }
}
