/*
 * Supplies default tab row colors from the theme's color scheme, building them once and reusing
 * them, plus the track height.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumColors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

object QuantumTabRowDefaults {
    /**
     * The default colors for [QuantumTabRow].
     */
    @Composable
    fun colors(): QuantumTabRowColors {
        return QuantumTheme.colorScheme.getDefaultTabRowColors()
    }

    internal fun QuantumColors.getDefaultTabRowColors(): QuantumTabRowColors {
        // Once the cache is set, the same instance is returned for any receiver, so later calls
        // get the first colors even from a different color scheme.
        return defaultTabRowColorsCached ?: QuantumTabRowColors(
            fgWh,
            fg3,
            fg3,
            qePrimary
        ).also {
            defaultTabRowColorsCached = it
        }
    }

    /**
     * The height of track drawn at the bottom of the tabs.
     */
    internal val trackHeight = 1.dp

    internal var defaultTabRowColorsCached: QuantumTabRowColors? = null
}
