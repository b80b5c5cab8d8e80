/*
 * Holds a named custom lighting setup tied to a pid, as three separate keyframe sets.
 */
package com.galrifen.jbl.core.database.model

import com.galrifen.jbl.core.model.data.LightingKeyFrames
import kotlin.time.Clock
import kotlin.time.Instant
import kotlin.uuid.Uuid

/**
 * Defaults give each new record a random UUID string as id, and an updatedAt equal to createdAt.
 */
data class CustomLighting(
    val id: String = Uuid.random().toString(),
    val pid: String,
    val name: String,
    val logo: LightingKeyFrames,
    val ring: LightingKeyFrames,
    val notch: LightingKeyFrames,
    val createdAt: Instant = Clock.System.now(),
    val updatedAt: Instant = createdAt
)
