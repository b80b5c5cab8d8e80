/*
 * Holds a button border's width and state colours; color() checks pressed before enabled, so a
 * pressed button with enabled false still gets pressedColor.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class QuantumButtonStroke
    (
    val width: Dp,
    val color: Color,
    val pressedColor: Color,
    val disabledColor: Color,
) {
    internal fun color(
        enabled: Boolean,
        pressed: Boolean,
    ): Color =
        when {
            pressed -> pressedColor
            enabled -> color
            else -> disabledColor
        }
}
