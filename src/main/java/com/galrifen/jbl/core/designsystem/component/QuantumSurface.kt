/*
 * Two overloads over Material3 Surface, one static and one clickable. Both default to a rectangle
 * filled with bg1, fgWh content, no border and zero elevation.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * The design system's surface: clips to [shape], fills with [color] and gives its children
 * [contentColor].
 */
@Composable
fun QuantumSurface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = QuantumTheme.colorScheme.bg1,
    contentColor: Color = QuantumTheme.colorScheme.fgWh,
    border: BorderStroke? = null,
    elevation: Dp = 0.dp,
    shadowElevation: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    // elevation feeds Surface's tonal elevation, while shadowElevation is passed separately.
    Surface(
        modifier = modifier,
        shape = shape,
        color = color,
        contentColor = contentColor,
        tonalElevation = elevation,
        shadowElevation = shadowElevation,
        border = border,
        content = content,
    )
}

/**
 * Clickable surface; while [enabled] is false it ignores clicks.
 */
@Composable
fun QuantumSurface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    color: Color = QuantumTheme.colorScheme.bg1,
    contentColor: Color = QuantumTheme.colorScheme.fgWh,
    border: BorderStroke? = null,
    elevation: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    // This overload has no shadow elevation parameter, so Surface's own default applies. enabled
    // goes straight to Surface.
    Surface(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        color = color,
        contentColor = contentColor,
        tonalElevation = elevation,
        border = border,
        content = content,
    )
}
