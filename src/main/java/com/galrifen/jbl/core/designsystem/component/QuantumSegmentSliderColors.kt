package com.galrifen.jbl.core.designsystem.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

/**
 * Represents the colors of the different parts of a QuantumSegmentSlider under certain
 * component states.
 *
 * @param trackColor color for the track
 * @param thumbColor color for the thumb
 * @param thumbStrokeColor color for the thumb stroke
 * @param unselectedThumbColor the color of the unselected thumbs of slider
 * @param unselectedThumbStrokeColor color for the unselected thumbs stroke
 * @param disabledTrackColor color for the track in a disabled state
 * @param disabledThumbColor color for the thumb in a disabled state
 * @param disabledThumbStrokeColor color for the thumb stroke in a disabled state
 * @param disabledUnselectedThumbColor color for the unselected thumbs in a disabled state
 * @param disabledUnselectedThumbStrokeColor color for the unselected thumbs stroke in a disabled state
 */
class QuantumSegmentSliderColors constructor(
    // Active part
    val trackColor: Color,
    val thumbColor: Color,
    val thumbStrokeColor: Color,
    // Unselected part
    val unselectedThumbColor: Color,
    val unselectedThumbStrokeColor: Color,
    // Disabled
    val disabledTrackColor: Color,
    val disabledThumbColor: Color,
    val disabledThumbStrokeColor: Color,
    val disabledUnselectedThumbColor: Color,
    val disabledUnselectedThumbStrokeColor: Color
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
        unselectedThumbColor: Color = Color.Unspecified,
        unselectedThumbStrokeColor: Color = Color.Unspecified,
        disabledTrackColor: Color = Color.Unspecified,
        disabledThumbColor: Color = Color.Unspecified,
        disabledThumbStrokeColor: Color = Color.Unspecified,
        disabledUnselectedThumbColor: Color = Color.Unspecified,
        disabledUnselectedThumbStrokeColor: Color = Color.Unspecified
    ): QuantumSegmentSliderColors = QuantumSegmentSliderColors(
        trackColor.takeOrElse { this.trackColor },
        thumbColor.takeOrElse { this.thumbColor },
        thumbStrokeColor.takeOrElse { this.thumbStrokeColor },
        unselectedThumbColor.takeOrElse { this.unselectedThumbColor },
        unselectedThumbStrokeColor.takeOrElse { this.unselectedThumbStrokeColor },
        disabledTrackColor.takeOrElse { this.disabledTrackColor },
        disabledThumbColor.takeOrElse { this.disabledThumbColor },
        disabledThumbStrokeColor.takeOrElse { this.disabledThumbStrokeColor },
        disabledUnselectedThumbColor.takeOrElse { this.disabledUnselectedThumbColor },
        disabledUnselectedThumbStrokeColor.takeOrElse { this.disabledUnselectedThumbStrokeColor }
    )

    /**
     * The enabled flag picks between the active and disabled value for each part. The getters
     * below follow the same rule, so a new part needs both an active and a disabled property
     * before it can be selected this way.
     */
    internal fun trackColor(enabled: Boolean): Color =
        if (enabled) trackColor else disabledTrackColor

    internal fun thumbColor(enabled: Boolean): Color =
        if (enabled) thumbColor else disabledThumbColor

    internal fun thumbStrokeColor(enabled: Boolean): Color =
        if (enabled) thumbStrokeColor else disabledThumbStrokeColor

    /**
     * Unselected thumbs have their own disabled pair, so a disabled slider never uses
     * disabledThumbColor or disabledThumbStrokeColor for them.
     */
    internal fun unselectedThumbColor(enabled: Boolean): Color =
        if (enabled) unselectedThumbColor else disabledUnselectedThumbColor

    internal fun unselectedThumbStrokeColor(enabled: Boolean): Color =
        if (enabled) unselectedThumbStrokeColor else disabledUnselectedThumbStrokeColor

    /**
     * Equality is written by hand over all ten colors because this is not a data class. Two
     * instances built from the same colors compare equal even when they are different objects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuantumSegmentSliderColors) return false

        // Every field checked here must also feed hashCode below, or equal instances could hash
        // differently.
        if (trackColor != other.trackColor) return false
        if (thumbColor != other.thumbColor) return false
        if (thumbStrokeColor != other.thumbStrokeColor) return false
        if (unselectedThumbColor != other.unselectedThumbColor) return false
        if (unselectedThumbStrokeColor != other.unselectedThumbStrokeColor) return false
        if (disabledTrackColor != other.disabledTrackColor) return false
        if (disabledThumbColor != other.disabledThumbColor) return false
        if (disabledThumbStrokeColor != other.disabledThumbStrokeColor) return false
        if (disabledUnselectedThumbColor != other.disabledUnselectedThumbColor) return false
        if (disabledUnselectedThumbStrokeColor != other.disabledUnselectedThumbStrokeColor) return false

        return true
    }

    /**
     * Combines the same ten fields in the same order as equals, using the usual 31 multiplier. Int
     * overflow simply wraps, which does no harm to a hash.
     */
    override fun hashCode(): Int {
        var result = trackColor.hashCode()
        result = 31 * result + thumbColor.hashCode()
        result = 31 * result + thumbStrokeColor.hashCode()
        result = 31 * result + unselectedThumbColor.hashCode()
        result = 31 * result + unselectedThumbStrokeColor.hashCode()
        result = 31 * result + disabledTrackColor.hashCode()
        result = 31 * result + disabledThumbColor.hashCode()
        result = 31 * result + disabledThumbStrokeColor.hashCode()
        result = 31 * result + disabledUnselectedThumbColor.hashCode()
        result = 31 * result + disabledUnselectedThumbStrokeColor.hashCode()
        return result
    }
}
