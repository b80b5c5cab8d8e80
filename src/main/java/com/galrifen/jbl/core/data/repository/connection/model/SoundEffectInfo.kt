/*
 * Serializable response saying whether a sound effect is enabled and which preset is used; missing
 * fields decode as disabled Standard.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class SoundEffectInfo(
    val enable: Boolean = false,
    val effect: Effect = Effect.Standard
) : Response {
    enum class Effect {
        Standard,
        TrebleBoost,
        BassBoost,
        Studio,
        Professional
    }
}
