package com.galrifen.jbl.core.model.data

import kotlinx.serialization.Serializable

/**
 * Color goes through ColorIntKSerializer, and effect is written as its numeric code.
 */
@Serializable
data class LightingFrame(
    @Serializable(with = ColorIntKSerializer::class)
    val color: Int,
    val effect: LightingEffect,
    val startSegment: Int,
) {
    // Shows the color as hex instead of a decimal int
    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String =
        "LightingFrame(color=${color.toHexString()}, effect=$effect, startSegment=$startSegment)"
}
