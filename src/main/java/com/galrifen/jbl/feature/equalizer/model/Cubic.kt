package com.galrifen.jbl.feature.equalizer.model

/**
 * One spline segment a + b·t + c·t² + d·t³ for t in 0..1.
 */
data class Cubic(
    val a: Float,
    val b: Float,
    val c: Float,
    val d: Float,
) {
    fun evaluate(t: Float): Float = ((d * t + c) * t + b) * t + a
}
