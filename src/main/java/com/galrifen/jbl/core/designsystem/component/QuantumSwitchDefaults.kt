/*
 * Supplies the switch's default look and motion: fixed sizes, a short tween for state changes, and
 * color sets derived from the theme's color scheme. Both colors overloads start from
 * defaultSwitchColors. That getter builds a QuantumSwitchColors from the scheme on first read and
 * stores it in defaultSwitchColorsCached. The overload with arguments then copies that set,
 * keeping every slot left Unspecified.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.theme.QuantumColors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

object QuantumSwitchDefaults {
    /**
     * The defaultSwitchColors getter writes this field. While it is non-null, the getter returns
     * it instead of building a new set, whatever QuantumColors receiver it is read on.
     */
    internal var defaultSwitchColorsCached: QuantumSwitchColors? = null
    private const val ANIMATION_DURATION = 100

    // Size constants
    val trackWidth = 40.dp
    val trackHeight = 20.dp
    val thumbPadding = 3.dp
    val trackStrokeWidth = 1.dp
    val IconSize = 16.dp

    // Disabled state opacity
    const val DisabledTrackOpacity = 0.5f

    /**
     * Returns a 100 ms tween with FastOutLinearInEasing. It is generic, so one spec can drive
     * animations of any value type.
     */
    internal fun <T> transitionSpec(): TweenSpec<T> =
        tween(
            durationMillis = ANIMATION_DURATION,
            easing = FastOutLinearInEasing,
        )

    /**
     * Reads the current theme's colors through QuantumTheme.colorScheme, so it must be called
     * inside composition.
     */
    @Composable
    @ReadOnlyComposable
    fun colors(): QuantumSwitchColors =
        QuantumTheme.colorScheme.defaultSwitchColors

    /**
     * Overrides only the arguments given. For example, colors(checkedTrackColor = Color.Red)
     * returns the default set with just the checked track changed to red.
     */
    @Composable
    @ReadOnlyComposable
    fun colors(
        checkedThumbColor: Color = Color.Unspecified,
        checkedTrackColor: Color = Color.Unspecified,
        checkedTrackStrokeColor: Color = Color.Unspecified,
        uncheckedThumbColor: Color = Color.Unspecified,
        uncheckedTrackColor: Color = Color.Unspecified,
        uncheckedTrackStrokeColor: Color = Color.Unspecified,
        disabledCheckedThumbColor: Color = Color.Unspecified,
        disabledCheckedTrackColor: Color = Color.Unspecified,
        disabledCheckedTrackStrokeColor: Color = Color.Unspecified,
        disabledUncheckedThumbColor: Color = Color.Unspecified,
        disabledUncheckedTrackColor: Color = Color.Unspecified,
        disabledUncheckedTrackStrokeColor: Color = Color.Unspecified,
    ): QuantumSwitchColors =
        QuantumTheme.colorScheme.defaultSwitchColors.copy(
            checkedThumbColor = checkedThumbColor,
            checkedTrackColor = checkedTrackColor,
            checkedTrackStrokeColor = checkedTrackStrokeColor,
            uncheckedThumbColor = uncheckedThumbColor,
            uncheckedTrackColor = uncheckedTrackColor,
            uncheckedTrackStrokeColor = uncheckedTrackStrokeColor,
            disabledCheckedThumbColor = disabledCheckedThumbColor,
            disabledCheckedTrackColor = disabledCheckedTrackColor,
            disabledCheckedTrackStrokeColor = disabledCheckedTrackStrokeColor,
            disabledUncheckedThumbColor = disabledUncheckedThumbColor,
            disabledUncheckedTrackColor = disabledUncheckedTrackColor,
            disabledUncheckedTrackStrokeColor = disabledUncheckedTrackStrokeColor,
        )

    /**
     * The thumb is fgWh in all four states. Most disabled colors replace alpha with 0.5, so a
     * fully opaque qePrimary becomes half transparent. The disabled unchecked stroke is the
     * exception: it scales fgDisable's own alpha, so an alpha of 0.4 becomes 0.2.
     */
    internal val QuantumColors.defaultSwitchColors: QuantumSwitchColors
        get() = defaultSwitchColorsCached ?: QuantumSwitchColors(
            // Checked state colors (On state)
            checkedThumbColor = fgWh,
            checkedTrackColor = qePrimary,
            checkedTrackStrokeColor = qePrimary,

            // Unchecked state colors (Off state)
            uncheckedThumbColor = fgWh,
            uncheckedTrackColor = bg4,
            uncheckedTrackStrokeColor = fgDisable,

            // Disabled checked state
            disabledCheckedThumbColor = fgWh,
            disabledCheckedTrackColor = qePrimary.copy(alpha = 0.5f),
            disabledCheckedTrackStrokeColor = qePrimary.copy(alpha = 0.5f),

            // Disabled unchecked state
            disabledUncheckedThumbColor = fgWh,
            disabledUncheckedTrackColor = bg4.copy(alpha = 0.5f),
            disabledUncheckedTrackStrokeColor = fgDisable.copy(alpha = 0.5f * fgDisable.alpha),
        ).also { defaultSwitchColorsCached = it }
}
