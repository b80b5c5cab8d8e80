/*
 * Supplies slider colour sets taken from the current QuantumTheme colour scheme. Both
 * quantumSliderColors overloads go through getDefaultSliderColors, which builds a
 * QuantumSliderColors once and then keeps returning it. The overload with parameters starts from
 * that shared default set and overrides six of its colours through copy.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galrifen.jbl.core.designsystem.theme.QuantumColors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

object QuantumSliderDefaults {
    @Composable
    fun quantumSliderColors() = QuantumTheme.colorScheme.getDefaultSliderColors()

    /**
     * Every argument is passed to copy by name, so each of those six colours takes whatever value
     * the call supplies.
     */
    @Composable
    fun quantumSliderColors(
        trackColor: Color = Color.Unspecified,
        thumbColor: Color = Color.Unspecified,
        progressColor: Color = Color.Unspecified,
        disabledTrackColor: Color = Color.Unspecified,
        disabledThumbColor: Color = Color.Unspecified,
        disabledProgressColor: Color = Color.Unspecified
    ): QuantumSliderColors = QuantumTheme.colorScheme.getDefaultSliderColors().copy(
        trackColor = trackColor,
        thumbColor = thumbColor,
        progressColor = progressColor,
        disabledTrackColor = disabledTrackColor,
        disabledThumbColor = disabledThumbColor,
        disabledProgressColor = disabledProgressColor
    )

    // Built from the first colour scheme seen and reused afterwards.
    internal var defaultSliderColorsCached: QuantumSliderColors? = null

    /**
     * The constructor receives four theme colours, bg6, fgWh, qePrimary and fg4, followed by the
     * same four at 0.5 alpha. The receiver is read only when nothing is cached, so a later call
     * with a different QuantumColors still gets the first set.
     */
    internal fun QuantumColors.getDefaultSliderColors(): QuantumSliderColors = defaultSliderColorsCached
        ?: QuantumSliderColors(
            bg6,
            fgWh,
            qePrimary,
            fg4,
            bg6.copy(alpha = 0.5f),
            fgWh.copy(alpha = 0.5f),
            qePrimary.copy(alpha = 0.5f),
            fg4.copy(alpha = 0.5f)
        )
            .also {
                // Once this assignment has run, the elvis branch is skipped on every later call.
                defaultSliderColorsCached = it
            }

}
