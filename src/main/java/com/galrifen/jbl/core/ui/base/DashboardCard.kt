package com.galrifen.jbl.core.ui.base

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * [DashboardCard] — card container: surface fill on `bg2`, 1.dp border on `bg3`,
 * the shape from [CardDefaults.shape], and a column of content wrapped in `Mask`.
 *
 * Three overloads ship with this file:
 *  - [DashboardCard] (with [onClick]) — the surface is clickable, gated by [enabled].
 *  - [DashboardCard] (no [onClick]) — display-only wrapper for cards whose child
 *    surfaces own their click handling.
 *  - [DashboardCard] (with [onDisabledClick]) — the content is wrapped in `Mask`
 *    driven by `!enabled`, and [onDisabledClick] is handed to `Mask` as its click
 *    handler.
 *
 * Content slot is a [ColumnScope] receiver; the column uses
 * `verticalArrangement = Arrangement.Top` and `horizontalAlignment = Alignment.Start`.
 */
@Composable
fun DashboardCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    mask: Boolean = !enabled,
    colors: CardColors = CardDefaults.cardColors(
        containerColor = QuantumTheme.colorScheme.bg2,
        contentColor = QuantumTheme.colorScheme.fgWh,
    ),
    border: BorderStroke = BorderStroke(1.dp, QuantumTheme.colorScheme.bg3),
    content: @Composable ColumnScope.() -> Unit
) {
    // clickable is chained onto the caller's modifier before it reaches Surface, so the whole
    // bordered card is the click target. enabled both blocks the click and, through the mask
    // default, hides the content.
    DashboardCard(
        modifier = modifier.clickable(enabled = enabled, onClick = onClick),
        enabled = enabled,
        mask = mask,
        colors = colors,
        border = border,
        content = content
    )
}

/**
 * Display-only overload. mask defaults to !enabled but can be set on its own: mask = true with
 * enabled = true dims content but lets input through, while enabled = false with mask = false
 * leaves content as it is.
 */
@Composable
fun DashboardCard(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    mask: Boolean = !enabled,
    colors: CardColors = CardDefaults.cardColors(
        containerColor = QuantumTheme.colorScheme.bg2,
        contentColor = QuantumTheme.colorScheme.fgWh,
    ),
    border: BorderStroke = BorderStroke(1.dp, QuantumTheme.colorScheme.bg3),
    content: @Composable ColumnScope.() -> Unit
) {
    val cardShape = CardDefaults.shape
    Surface(
        modifier = modifier,
        shape = cardShape,
        color = colors.containerColor,
        contentColor = colors.contentColor,
        border = border
    ) {
        // [mask] hides the content; input is blocked while disabled.
        Mask(
            mask = mask,
            consumePointerInput = !enabled
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = content
            )
        }
    }
}

@Composable
fun DashboardCard(
    onDisabledClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: CardColors = CardDefaults.cardColors(
        containerColor = QuantumTheme.colorScheme.bg2,
        contentColor = QuantumTheme.colorScheme.fgWh,
    ),
    border: BorderStroke = BorderStroke(1.dp, QuantumTheme.colorScheme.bg3),
    content: @Composable ColumnScope.() -> Unit
) {
    // Surface gets no click modifier here; clicks go only through Mask.
    Surface(
        modifier = modifier,
        shape = CardDefaults.shape,
        color = colors.containerColor,
        contentColor = colors.contentColor,
        border = border
    ) {
        // Hiding is tied to enabled here; no separate mask flag exists, and no warning-triangle
        // argument is passed, so Mask's own default applies. onDisabledClick is the only click
        // handler this overload wires up.
        Mask(
            mask = !enabled,
            onDisabledClick = onDisabledClick
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = content
            )
        }
    }
}
