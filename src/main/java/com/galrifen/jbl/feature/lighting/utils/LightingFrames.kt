package com.galrifen.jbl.feature.lighting.utils

import com.galrifen.jbl.core.model.data.LightingFrame

/**
 * The colour these frames show longest, for a still preview of an animated lighting. A frame lasts
 * until the next one starts; the list has no end time, so the last frame counts as long as the
 * average of the others. An empty list gives transparent (0).
 */
fun List<LightingFrame>.longestColor(): Int {
    if (isEmpty()) return 0
    val frames = sortedBy { it.startSegment }
    val gaps = frames.zipWithNext { a, b -> b.startSegment - a.startSegment }
    val last = if (gaps.isEmpty()) 1 else gaps.sum() / gaps.size
    return frames.zip(gaps + last)
        .groupBy({ it.first.color }, { it.second })
        .maxBy { it.value.sum() }
        .key
}
