/*
 * Serializable response pairing a spatial sound state with a content type; both decode as Off when
 * missing.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class SpatialSoundInfo(
    val state: State = State.Off,
    val type: Type = Type.Off,
) : Response {
    /**
     * Each constant carries an integer code next to its name.
     */
    enum class State(val code: Int) {
        Off(0),
        SpatialSound(1),
        SpatialSoundWithHeadTracker(2)
    }

    enum class Type(val code: Int) {
        Off(0x0),
        Music(0x1),
        Movie(0x2),
        Game(0x3)
    }
}
