package com.galrifen.jbl.feature.dashboard.mask

/**
 * A card's place on the dashboard: its top-left corner and its size, in pixels.
 */
data class Position(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
) {
    val bottom: Float get() = y + height
}
