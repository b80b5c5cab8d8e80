/*
 * Serializable lighting snapshot with an on flag and separate keyframes for the logo, ring and
 * notch.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import com.galrifen.jbl.core.model.data.LightingKeyFrames
import kotlinx.serialization.Serializable

@Serializable
data class CurrentLighting(
    val isOn: Boolean,
    val logo: LightingKeyFrames,
    val ring: LightingKeyFrames,
    val notch: LightingKeyFrames
)
