/*
 * Supplies the size, shape and color defaults for the drop-down button. Both colors() overloads
 * start from a single theme-derived QuantumDropDownButtonColors that is built on first use and
 * then kept in a field. The overload with parameters lays the caller's colors over those defaults
 * through copy(). Any argument left as Color.Unspecified keeps the theme value.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.theme.QuantumColors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

object QuantumDropDownButtonDefaults {
    val HorizontalPadding = 8.dp
    val DefaultWidth = 58.dp
    val DefaultHeight = 40.dp
    val buttonShape: Shape = RoundedCornerShape(8.dp)
    val BorderStrokeWidth = 1.dp

    const val PressedAlpha = 0.8f

    /**
     * Returns the shared default instance itself rather than a copy.
     */
    @Composable
    fun colors(): QuantumDropDownButtonColors {
        val colorScheme = QuantumTheme.colorScheme
        return colorScheme.getDefaultDropDownButtonColors()
    }

    /**
     * For example, colors(contentColor = Color.Red) gives red content and the theme colors for the
     * other six slots, because copy() replaces each Unspecified argument with the default's value.
     */
    @Composable
    fun colors(
        borderColor: Color = Color.Unspecified,
        backgroundColor: Color = Color.Unspecified,
        contentColor: Color = Color.Unspecified,
        disableBorderColor: Color = Color.Unspecified,
        disableBackgroundColor: Color = Color.Unspecified,
        disableContentColor: Color = Color.Unspecified,
        pressedBackgroundColor: Color = Color.Unspecified
    ): QuantumDropDownButtonColors {
        val colorScheme = QuantumTheme.colorScheme
        return colorScheme.getDefaultDropDownButtonColors()
            .copy(
                borderColor = borderColor,
                backgroundColor = backgroundColor,
                contentColor = contentColor,
                disableBorderColor = disableBorderColor,
                disableBackgroundColor = disableBackgroundColor,
                disableContentColor = disableContentColor,
                pressedBackgroundColor = pressedBackgroundColor
            )
    }

    /**
     * Null until the first getDefaultDropDownButtonColors() call, then the instance that call
     * built, which later calls return unchanged. The positional arguments map border to fg3,
     * background to bg1, content to fg1, disabled border to fg3, disabled background to bg1,
     * disabled content to fg3 and pressed background to bg4.
     */
    internal var defaultDropDownButtonColorsCached: QuantumDropDownButtonColors? = null

    // Built once from the theme colors and reused afterwards.
    internal fun QuantumColors.getDefaultDropDownButtonColors() =
        defaultDropDownButtonColorsCached ?: QuantumDropDownButtonColors(fg3, bg1, fg1, fg3, bg1, fg3, bg4)
            .also { defaultDropDownButtonColorsCached = it }

}
