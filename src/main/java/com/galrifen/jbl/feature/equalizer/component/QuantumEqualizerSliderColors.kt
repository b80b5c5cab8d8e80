/*
 * Holds the seven colors used to draw the equalizer slider's track, thumb, progress, indicator and
 * label.
 */
package com.galrifen.jbl.feature.equalizer.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

/**
 * The constructor is internal, so code outside the module gets instances from
 * QuantumEqualizerSliderDefaults or by calling copy on an existing one. For example, copy with
 * trackColor = Color.Red and the other six Unspecified returns a new instance with a red track and
 * the other colors unchanged, and the receiver is left as it was.
 */
class QuantumEqualizerSliderColors internal constructor(
    val trackColor: Color,
    val thumbColor: Color,
    val thumbStrokeColor: Color,
    val progressColor: Color,
    val indicatorColor: Color,
    val labelBackgroundColor: Color,
    val labelColor: Color,
) {

    // Unspecified colors keep the current value.
    fun copy(
        trackColor: Color,
        thumbColor: Color,
        thumbStrokeColor: Color,
        progressColor: Color,
        indicatorColor: Color,
        labelBackgroundColor: Color,
        labelColor: Color,
    ) = QuantumEqualizerSliderColors(
        trackColor = trackColor.takeOrElse { this.trackColor },
        thumbColor = thumbColor.takeOrElse { this.thumbColor },
        thumbStrokeColor = thumbStrokeColor.takeOrElse { this.thumbStrokeColor },
        progressColor = progressColor.takeOrElse { this.progressColor },
        indicatorColor = indicatorColor.takeOrElse { this.indicatorColor },
        labelBackgroundColor = labelBackgroundColor.takeOrElse { this.labelBackgroundColor },
        labelColor = labelColor.takeOrElse { this.labelColor },
    )
}
