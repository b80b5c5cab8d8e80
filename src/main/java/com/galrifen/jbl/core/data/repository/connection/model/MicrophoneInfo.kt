/*
 * Serializable microphone response: the enabled flag and gain level default to on and zero, and
 * Effect pairs each name with a code.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class MicrophoneInfo(
    val enable: Boolean = true,
    val gainLevel: Int = 0
) : Response {

    enum class Effect(val code: Int) {
        Meeting(0),
        Performance(1),
        Studio(2)
    }
}
