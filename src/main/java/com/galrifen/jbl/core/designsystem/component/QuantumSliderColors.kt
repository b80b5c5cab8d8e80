package com.galrifen.jbl.core.designsystem.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

/**
 * Represents the colors of the different parts of a QuantumSlider under certain component
 * states.
 *
 * @param trackColor color for the track
 * @param thumbColor color for the thumb
 * @param thumbStrokeColor color for the thumb stroke
 * @param progressColor color for the progress slider
 * @param disabledTrackColor color for the track in a disabled state
 * @param disabledThumbColor color for the thumb in a disabled state
 * @param disabledThumbStrokeColor color for the thumb stroke in a disabled state
 * @param disabledProgressColor color for the progress in a disabled state
 */
class QuantumSliderColors constructor(
    // Active part
    val trackColor: Color,
    val thumbColor: Color,
    val thumbStrokeColor: Color,
    // Progress bar
    val progressColor: Color,
    // Disabled
    val disabledTrackColor: Color,
    val disabledThumbColor: Color,
    val disabledThumbStrokeColor: Color,
    val disabledProgressColor: Color,

) {

    /**
     * Returns a copy of these colors, optionally overriding some of the values.
     * This uses the Color.Unspecified to represent that a color has not been set, but will
     * fall back to the current value.
     */
    fun copy(
        trackColor: Color = Color.Unspecified,
        thumbColor: Color = Color.Unspecified,
        thumbStrokeColor: Color = Color.Unspecified,
        progressColor: Color = Color.Unspecified,
        disabledTrackColor: Color = Color.Unspecified,
        disabledThumbColor: Color = Color.Unspecified,
        disabledThumbStrokeColor: Color = Color.Unspecified,
        disabledProgressColor: Color = Color.Unspecified,
    ): QuantumSliderColors = QuantumSliderColors(
        trackColor.takeOrElse { this.trackColor },
        thumbColor.takeOrElse { this.thumbColor },
        thumbStrokeColor.takeOrElse { this.thumbStrokeColor },
        progressColor.takeOrElse { this.progressColor },
        disabledTrackColor.takeOrElse { this.disabledTrackColor },
        disabledThumbColor.takeOrElse { this.disabledThumbColor },
        disabledThumbStrokeColor.takeOrElse { this.disabledThumbStrokeColor },
        disabledProgressColor.takeOrElse { this.disabledProgressColor }
    )

    /**
     * The enabled flag chooses the active or disabled color for each part. Every part, progress
     * included, has its own disabled counterpart.
     */
    internal fun trackColor(enabled: Boolean): Color =
        if (enabled) trackColor else disabledTrackColor

    internal fun thumbColor(enabled: Boolean): Color =
        if (enabled) thumbColor else disabledThumbColor

    internal fun thumbStrokeColor(enabled: Boolean): Color =
        if (enabled) thumbStrokeColor else disabledThumbStrokeColor

    /**
     * Progress is kept apart from the track, so disabling switches each of them to its own
     * disabled color rather than to one shared value.
     */
    internal fun progressColor(enabled: Boolean): Color =
        if (enabled) progressColor else disabledProgressColor

    /**
     * Equality is written by hand over all eight colors because this is not a data class. Two
     * instances built from the same colors are equal even when they are different objects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuantumSliderColors) return false

        // A field added to the constructor must be compared here and also folded into hashCode, or
        // equal instances could hash apart.
        if (trackColor != other.trackColor) return false
        if (thumbColor != other.thumbColor) return false
        if (thumbStrokeColor != other.thumbStrokeColor) return false
        if (progressColor != other.progressColor) return false
        if (disabledTrackColor != other.disabledTrackColor) return false
        if (disabledThumbColor != other.disabledThumbColor) return false
        if (disabledThumbStrokeColor != other.disabledThumbStrokeColor) return false
        if (disabledProgressColor != other.disabledProgressColor) return false

        return true
    }

    /**
     * Uses the same eight fields in the same order as equals, with the 31 multiplier. Overflow
     * wraps silently, which only spreads the hash.
     */
    override fun hashCode(): Int {
        var result = trackColor.hashCode()
        result = 31 * result + thumbColor.hashCode()
        result = 31 * result + thumbStrokeColor.hashCode()
        result = 31 * result + progressColor.hashCode()
        result = 31 * result + disabledTrackColor.hashCode()
        result = 31 * result + disabledThumbColor.hashCode()
        result = 31 * result + disabledThumbStrokeColor.hashCode()
        result = 31 * result + disabledProgressColor.hashCode()
        return result
    }


}
