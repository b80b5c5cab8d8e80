/*
 * One band entry: a type byte and three floats for frequency, gain and q.
 */
package com.galrifen.jbl.protocol5.features.eq

data class BandInfo(
    val type: Byte,
    val frequency: Float,
    val gain: Float,
    val q: Float,
)
