package com.galrifen.jbl.core.designsystem.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galrifen.jbl.core.designsystem.theme.QuantumColors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Contains the default values used by QuantumSegmentSlider.
 */
object QuantumSegmentSliderDefaults {

    /**
     * Returns the cached default instance, so repeated calls yield the same object rather than
     * building a new one.
     */
    @Composable
    fun sliderColors(): QuantumSegmentSliderColors = QuantumTheme.colorScheme.defaultQuantumSegmentSliderColors

    /**
     * Creates a [QuantumSegmentSliderColors] that represents the different colors used in a
     * QuantumSegmentSlider in different states.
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

    @Composable
    fun sliderColors(
        trackColor: Color = Color.Unspecified,
        thumbColor: Color = Color.Unspecified,
        thumbStrokeColor: Color = Color.Unspecified,
        unselectedThumbColor: Color = Color.Unspecified,
        unselectedThumbStrokeColor: Color = Color.Unspecified,
        disabledTrackColor: Color = Color.Unspecified,
        disabledThumbColor: Color = Color.Unspecified,
        disabledThumbStrokeColor: Color = Color.Unspecified,
        disabledUnselectedThumbColor: Color = Color.Unspecified,
        disabledUnselectedThumbStrokeColor: Color = Color.Unspecified,
    ): QuantumSegmentSliderColors =
        QuantumTheme.colorScheme.defaultQuantumSegmentSliderColors.copy(
            trackColor = trackColor,
            thumbColor = thumbColor,
            thumbStrokeColor = thumbStrokeColor,
            unselectedThumbColor = unselectedThumbColor,
            unselectedThumbStrokeColor = unselectedThumbStrokeColor,
            disabledTrackColor = disabledTrackColor,
            disabledThumbColor = disabledThumbColor,
            disabledThumbStrokeColor = disabledThumbStrokeColor,
            disabledUnselectedThumbColor = disabledUnselectedThumbColor,
            disabledUnselectedThumbStrokeColor = disabledUnselectedThumbStrokeColor
        )

    /**
     * Holds the first default set built by the getter below. It stays null until that getter has
     * run once.
     */
    internal var defaultSegmentSliderColorsCached: QuantumSegmentSliderColors? = null

    internal val QuantumColors.defaultQuantumSegmentSliderColors: QuantumSegmentSliderColors
        get() {
            // The set is built once from the first receiver and stored. Later calls return that
            // stored instance whatever QuantumColors they are read on.
            val cached = defaultSegmentSliderColorsCached
            if (cached == null) {
                // Disabled colors reuse the enabled ones with alpha replaced, not scaled, by 0.5.
                // A color at alpha 0.8 becomes 0.5, and one at 1.0 also becomes 0.5.
                return QuantumSegmentSliderColors(
                    trackColor = bg6,
                    thumbColor = fgWh,
                    thumbStrokeColor = qePrimary,
                    unselectedThumbColor = bg3,
                    unselectedThumbStrokeColor = bg4,
                    disabledTrackColor = bg6.copy(alpha = 0.5f),
                    disabledThumbColor = fgWh.copy(alpha = 0.5f),
                    disabledThumbStrokeColor = qePrimary.copy(alpha = 0.5f),
                    disabledUnselectedThumbColor = bg3.copy(alpha = 0.5f),
                    disabledUnselectedThumbStrokeColor = bg4.copy(alpha = 0.5f),
                )
                    .also { defaultSegmentSliderColorsCached = it }
            }
            // Reached only when the cache was already set, so cached is non-null here.
            return cached
        }
}
