/*
 * Converts preset lighting and stored CustomLighting into Lighting and back, moving timestamps
 * between Instant and epoch seconds.
 */
package com.galrifen.jbl.core.data.repository.device.internal.extensions

import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.data.datasource.model.product.PresetLighting
import com.galrifen.jbl.core.data.datasource.model.product.PresetLighting.Part
import com.galrifen.jbl.core.database.model.CustomLighting
import com.galrifen.jbl.core.model.data.LightingKeyFrames
import kotlin.time.Clock
import kotlin.time.Instant

/**
 * first throws NoSuchElementException if no group exists for Logo, Ring or Notch. With duplicates
 * the earliest group wins.
 */
fun PresetLighting.toLighting(): Lighting = Lighting(
    id = id,
    analyzeId = analyzeId,
    name = name,
    logo = groups.first { it.part == Part.Logo }.toLightingKeyFrames(),
    ring = groups.first { it.part == Part.Ring }.toLightingKeyFrames(),
    notch = groups.first { it.part == Part.Notch }.toLightingKeyFrames(),
)

private fun PresetLighting.Group.toLightingKeyFrames(): LightingKeyFrames {
    return LightingKeyFrames(totalRoundTime, keyFrames)
}

/**
 * Timestamps are cut to whole epoch seconds, and analyzeId is fixed at 193 for every custom
 * lighting.
 */
fun CustomLighting.toLighting(): Lighting = Lighting(
    id = id,
    name = name,
    logo = logo,
    ring = ring,
    notch = notch,
    createTime = createdAt.epochSeconds,
    updateTime = updatedAt.epochSeconds,
    analyzeId = 193,
)

fun List<CustomLighting>.toLightings(): List<Lighting> {
    return this.map { it.toLighting() }
}

/**
 * A null createTime or updateTime falls back to the current time, so a Lighting without timestamps
 * becomes a record stamped now. The pid comes from the caller.
 */
fun Lighting.toCustomLighting(
    pid: String
): CustomLighting = CustomLighting(
    id = id,
    pid = pid,
    name = name,
    logo = logo,
    ring = ring,
    notch = notch,
    createdAt = createTime?.let { Instant.fromEpochSeconds(it) } ?: Clock.System.now(),
    updatedAt = updateTime?.let { Instant.fromEpochSeconds(it) } ?: Clock.System.now(),
)
