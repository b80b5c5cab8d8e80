/*
 * Holds a named, numbered lighting preset as separate keyframe sets for the logo, ring and notch,
 * converted through kotlinx.serialization.
 */
package com.galrifen.jbl.core.data.repository.product.model

import com.galrifen.jbl.core.model.data.LightingKeyFrames
import kotlinx.serialization.Serializable

@Serializable
data class Lighting(
    val name: String,
    val logo: LightingKeyFrames,
    val ring: LightingKeyFrames,
    val notch: LightingKeyFrames,
    val id: Int,
)
