/*
 * Supplies the toggle's default colors by deriving them from the current theme's color scheme,
 * using fg3 when selected and fgWh otherwise.
 */
package com.galrifen.jbl.feature.gesture.component

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.designsystem.theme.QuantumColors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

object GestureQuantumRadioDefaults {

    @Composable
    fun colors(): GestureQuantumRadioColors = QuantumTheme.colorScheme.defaultGestureQuantumRadioColors

    /**
     * Shared across every scheme: while it is non-null, the getter returns it unchanged, and
     * setting it to null makes the next read rebuild it.
     */
    var defaultGestureQuantumRadioColorsCached: GestureQuantumRadioColors? = null

    // Built once from the first color scheme it is read from, then reused.
    val QuantumColors.defaultGestureQuantumRadioColors: GestureQuantumRadioColors
        get() {
            var cached = defaultGestureQuantumRadioColorsCached
            if (cached == null){
                cached = GestureQuantumRadioColors(selectedColor = fg3, unselectedColor = fgWh)
                defaultGestureQuantumRadioColorsCached = cached
            }

            return cached
        }
}
