package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Surface card implementation that directly implements the default Quantum styles
 *
 * A Material surface is the central metaphor in material design. Each surface exists at a given
 * elevation, which influences how that piece of surface visually relates to other surfaces and how
 * that surface is modified by tonal variance.
 *
 * @param modifier Modifier to be applied to the layout.
 * @param shape Defines the surface's shape as well its shadow. A shadow is only displayed if the
 * [elevation] is greater than zero.
 * @param containerColor The background color. Use [Color.Transparent] to have no color.
 * @param contentColor The preferred content color provided by this Surface to its children.
 * @param border Optional border to draw on top of the card
 * @param elevation The elevation for this card.
 */
@Composable
fun QuantumCard(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(16.dp),
    containerColor: Color = QuantumTheme.colorScheme.bg1,
    contentColor: Color = QuantumTheme.colorScheme.fgWh,
    border: BorderStroke? = BorderStroke(1.dp, QuantumTheme.colorScheme.bg3),
    elevation: Dp = 0.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    QuantumSurface(
        modifier = modifier,
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
        border = border,
        elevation = elevation,
    ) {
        // This matches the clickable overload so both cards lay out their content the same way.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content,
        )
    }
}

/**
 * Clickable version of [QuantumCard]
 *
 * Surface card implementation that directly implements the default Quantum styles and
 * is clickable.
 *
 * @see QuantumCard for a non-clickable version
 *
 * @param onClick Will be called when the user clicks the card
 * @param modifier Optional [Modifier] for this card
 * @param enabled Controls the enabled state of the card - when false, this card will not be
 * clickable
 * @param mask Controls the masked state of the card (by default this is `!enabled`). You can use
 * this to temporary mask the card vs using [enabled] which will completely disable the card.
 * @param shape Defines the surface's shape.
 * @param containerColor The background color. Use [Color.Transparent] to have no color.
 * @param contentColor The preferred content color provided by this Surface to its children.
 * @param border Optional border to draw on top of the card
 */
@Composable
fun QuantumCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    mask: Boolean = !enabled,
    shape: Shape = RoundedCornerShape(16.dp),
    containerColor: Color = QuantumTheme.colorScheme.bg1,
    contentColor: Color = QuantumTheme.colorScheme.fgWh,
    border: BorderStroke? = BorderStroke(1.dp, QuantumTheme.colorScheme.bg3),
    content: @Composable ColumnScope.() -> Unit,
) {
    // The mask wraps the whole surface, click handling included. Because mask defaults to
    // !enabled, a disabled card is masked unless the caller overrides it. Passing mask = true with
    // enabled = true keeps the card clickable while it is masked.
    Mask(mask = mask, consumePointerInput = !enabled) {
        // Elevation is not passed on this overload, so the surface uses its own default rather
        // than a caller value.
        QuantumSurface(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            shape = shape,
            color = containerColor,
            contentColor = contentColor,
            border = border,
        ) {
            // The Column gives the ColumnScope content its receiver. A bare Modifier leaves sizing
            // to the modifier on the surface. Children stack from the top-start corner.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = content,
            )
        }
    }
}
