/*
 * Serializable record of logo, ring and notch keyframes with two timestamps.
 */
package com.galrifen.jbl.core.model.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlin.time.Clock
import kotlin.time.Instant

@Deprecated("Use CustomLighting instead")
@Serializable
data class LegacyCustomLighting(
    val logo: LightingKeyFrames,
    val ring: LightingKeyFrames,
    val notch: LightingKeyFrames,
    @Contextual
    val updatedAt: Instant = Clock.System.now(),
    @Contextual
    val createdAt: Instant = Clock.System.now(),
)
