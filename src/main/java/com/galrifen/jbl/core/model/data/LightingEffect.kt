/*
 * Enumerates lighting effects, each with an integer code; LightingEffectKSerializer serializes an
 * effect as that code rather than its name.
 */
package com.galrifen.jbl.core.model.data

import kotlinx.serialization.Serializable

@Serializable(with = LightingEffectKSerializer::class)
enum class LightingEffect(val code: Int) {
    Breathing(0x00),
    Solid(0x01),
    Wave(0x02),
    Glitch(0x03),
    SpinClockwise(0x04),
    SpinCounterclockwise(0x05),
    Rise(0x06),
}
