/*
 * Holds one equalizer's band points, per-channel gains, categories and per-band lists;
 * sourcePoints defaults to points, so the two match unless a caller passes a separate list.
 */
package com.galrifen.jbl.core.data.repository.device.model

data class EqualizerItem(
    val id: String,
    val name: String,
    val points: List<EqualizerPoint>,
    val leftGain: Float,
    val rightGain: Float,
    val category: Int,
    val sourceCategory: Int,
    val type: List<Int>,
    val q: List<Float>,
    val sourcePoints: List<EqualizerPoint> = points,
    val calibration: Float = 0f,
)
