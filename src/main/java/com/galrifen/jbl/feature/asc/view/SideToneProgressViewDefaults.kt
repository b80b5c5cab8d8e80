/*
 * Supplies theme-based colors for the side tone progress view. The default set maps the scheme's
 * bg3, fg4, fg5 and fgDisable to container, content, divider and unselected divider. The overload
 * copies that set and replaces only the arguments that are not Unspecified. Both read
 * QuantumTheme.colorScheme, so they must be called from composition.
 */
package com.galrifen.jbl.feature.asc.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.galrifen.jbl.core.designsystem.theme.QuantumColors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

object SideToneProgressViewDefaults {
    @Composable
    fun sideToneProgressViewColors(): SideToneProgressViewColors {
        return QuantumTheme.colorScheme.defaultSideToneProgressViewColors
    }

    @Composable
    fun sideToneProgressViewColors(
        containerColor: Color = Color.Unspecified,
        contentColor: Color = Color.Unspecified,
        dividerColor: Color = Color.Unspecified,
        unselectedDividerColor: Color = Color.Unspecified,
    ): SideToneProgressViewColors =
        QuantumTheme.colorScheme.defaultSideToneProgressViewColors.copy(
            containerColor,
            contentColor,
            dividerColor,
            unselectedDividerColor,
        )

    /**
     * This composable extension getter builds a new instance on every read.
     */
    val QuantumColors.defaultSideToneProgressViewColors: SideToneProgressViewColors
        @Composable
        get() {
            return SideToneProgressViewColors(
                containerColor = this.bg3,
                contentColor = this.fg4,
                dividerColor = this.fg5,
                unselectedDividerColor = this.fgDisable,
            )
        }
}
