/*
 * Serializable Response carrying one State, which defaults to Off when no value is given.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class AscInfo(
    val state: State = State.Off
): Response {
    /**
     * Each state keeps a numeric code, from 0x00 for Off up to 0x03.
     */
    enum class State(val code: Int) {
        Off(0x00),
        AmbientNoiseCanceling(0x01),
        TalkThrough(0x02),
        AmbientAware(0x03),
    }
}
