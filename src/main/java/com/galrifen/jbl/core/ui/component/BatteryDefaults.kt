/*
 * Supplies battery colors from the theme's color scheme and caches the default set in a field of
 * this object. Both colors functions read QuantumTheme.colorScheme, and the one with parameters
 * overrides selected colors through BatteryColors.copy, leaving Unspecified ones at the cached
 * defaults.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.galrifen.jbl.core.designsystem.theme.QuantumColors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

object BatteryDefaults {
    private var _batteryColorsCached: BatteryColors? = null

    // Built from the first color scheme seen and reused afterwards.
    internal val QuantumColors.defaultBatteryColors: BatteryColors
        get() {
            return _batteryColorsCached
                ?: BatteryColors(
                    bg8,
                    warning,
                    fg1,
                    Color(0xFF5D12F5)
                ).also {
                    _batteryColorsCached = it
                }
        }

    @Composable
    @ReadOnlyComposable
    fun colors(): BatteryColors {
        return QuantumTheme.colorScheme.defaultBatteryColors
    }

    /**
     * Each call returns a new instance, and calling it with no arguments gives colors equal to the
     * cached defaults.
     */
    @Composable
    @ReadOnlyComposable
    fun colors(
        trackColor: Color = Color.Unspecified,
        lowBatteryTrackColor: Color = Color.Unspecified,
        contentColor: Color = Color.Unspecified,
        shadowColor: Color = Color.Unspecified,
    ) = QuantumTheme.colorScheme.defaultBatteryColors.copy(trackColor, lowBatteryTrackColor, contentColor, shadowColor)
}
