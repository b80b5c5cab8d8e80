/*
 * Pairs a total time with an ordered list of lighting frames.
 */
package com.galrifen.jbl.core.model.data

import kotlinx.serialization.Serializable

@Serializable
data class LightingKeyFrames(
    val totalTime: Int,
    val keyFrames: List<LightingFrame>
)
