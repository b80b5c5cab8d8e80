package com.galrifen.jbl.feature.equalizer.model

/**
 * One filter handed to the native response curve: centre frequency, gain, Q and filter type.
 */
data class Band(
    val frequency: Float,
    val gain: Float,
    val q: Float,
    val type: Int,
)
