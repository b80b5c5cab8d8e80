package com.galrifen.jbl.core.designsystem.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galrifen.jbl.core.designsystem.theme.QuantumColors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Contains the default values used by [QuantumArrowSelector].
 */
object QuantumArrowSelectorDefaults {
    /**
     * The default color scheme to be used for an arrow selector, based on the current theme.
     */
    @Composable
    fun colors() = getDefaultArrowSelectorColors(QuantumTheme.colorScheme)

    /**
     * The default color scheme to be used for an arrow selector.
     *
     * @param contentColor the color used for the content of this arrow selector
     * @param arrowColor the color used for the arrow icon
     * @param circleColor the color of the circle when not pressed
     * @param disabledArrowColor the color of the arrow icon when disabled
     * @param pressedCircleColor the color of the circle when pressed
     */
    @Composable
    fun colors(
        contentColor: Color = Color.Unspecified,
        arrowColor: Color = Color.Unspecified,
        circleColor: Color = Color.Unspecified,
        disabledArrowColor: Color = Color.Unspecified,
        pressedCircleColor: Color = Color.Unspecified,
    ) = getDefaultArrowSelectorColors(QuantumTheme.colorScheme).copy(
        contentColor = contentColor,
        arrowColor = arrowColor,
        circleColor = circleColor,
        disabledArrowColor = disabledArrowColor,
        pressedCircleColor = pressedCircleColor,
    )

    /**
     * Filled on the first call of either colors() overload and never cleared, so both overloads
     * start from this one instance.
     */
    private var defaultArrowSelectorColorsCached: QuantumArrowSelectorColors? = null

    /**
     * The default colors to be used for an arrow selector, created once and then cached.
     *
     * @param colors [QuantumColors] color scheme from which the color of the arrow selector's will
     * be based on
     */
    private fun getDefaultArrowSelectorColors(colors: QuantumColors) =
        defaultArrowSelectorColorsCached ?: QuantumArrowSelectorColors(
            contentColor = colors.fgWh,
            arrowColor = colors.fg2,
            circleColor = Color.Transparent,
            disabledArrowColor = colors.fgDisable,
            pressedCircleColor = colors.bg4,
        ).also {
            // Cached before returning. Later calls skip construction and return this instance
            // whatever colors argument they pass, so a changed colorScheme does not reach these
            // defaults.
            defaultArrowSelectorColorsCached = it
        }
}
