/*
 * Supplies the equalizer slider's default colors from the Quantum theme, either unchanged or with
 * chosen colors overridden, plus a default label corner radius. Both colors() overloads go through
 * the defaultQuantumEqualizerSliderColors extension. That extension fills the internal cache field
 * on its first call and returns the stored instance on later calls.
 */
package com.galrifen.jbl.feature.equalizer.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumColors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

object QuantumEqualizerSliderDefaults {
    @Composable
    fun colors(): QuantumEqualizerSliderColors {
        // Once the cache is filled, every call returns that same stored instance.
        return QuantumTheme.colorScheme.defaultQuantumEqualizerSliderColors
    }

    @Composable
    fun colors(
        trackColor: Color = Color.Unspecified,
        thumbColor: Color = Color.Unspecified,
        thumbStrokeColor: Color = Color.Unspecified,
        progressColor: Color = Color.Unspecified,
        indicatorColor: Color = Color.Unspecified,
        labelBackgroundColor: Color = Color.Unspecified,
        labelColor: Color = Color.Unspecified,
    ): QuantumEqualizerSliderColors {
        // Each parameter defaults to Color.Unspecified, so copy keeps the default for any color
        // not passed; colors(labelColor = Color.White) differs from colors() only in labelColor.
        return QuantumTheme.colorScheme.defaultQuantumEqualizerSliderColors.copy(
            trackColor = trackColor,
            thumbColor = thumbColor,
            thumbStrokeColor = thumbStrokeColor,
            progressColor = progressColor,
            indicatorColor = indicatorColor,
            labelBackgroundColor = labelBackgroundColor,
            labelColor = labelColor,
        )
    }

    internal var defaultQuantumEqualizerSliderColorsCached: QuantumEqualizerSliderColors? = null

    // Built once from the first color scheme seen, then reused.
    internal val QuantumColors.defaultQuantumEqualizerSliderColors: QuantumEqualizerSliderColors
        get() {
            // Copied to a local because a mutable property cannot be smart-cast to non-null after
            // the check.
            val tempColors = defaultQuantumEqualizerSliderColorsCached
            if (tempColors == null) {
                return QuantumEqualizerSliderColors(
                    trackColor = bg0,
                    thumbColor = fg1,
                    thumbStrokeColor = bg2,
                    progressColor = bg4,
                    indicatorColor = bg3,
                    labelBackgroundColor = bg4,
                    labelColor = fg1,
                ).also {
                    defaultQuantumEqualizerSliderColorsCached = it
                }
            } else {
                return tempColors
            }
        }

    internal val defaultLabelBorderRadius: Dp = 4.dp
}
