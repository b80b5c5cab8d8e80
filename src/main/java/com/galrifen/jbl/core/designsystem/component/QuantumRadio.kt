/*
 * Draws a clickable radio indicator as a childless square layout whose look comes wholly from a
 * drawBehind block. Three colors are taken from QuantumRadioColors for the current enabled and
 * selected pair, and each animates toward its new target when either flag changes. A click only
 * reports the toggled value through onSelectedChange, so the caller owns the selected state and
 * the indicator changes only once the caller passes the new value back.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
fun QuantumRadio(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: QuantumRadioColors = QuantumRadioDefaults.colors(),
    selected: Boolean,
    onSelectedChange: (Boolean) -> Unit,
) {
    // Each animateColorAsState call keeps its own animation across recompositions, so the stroke,
    // background and center colors transition independently.
    val strokeColor by animateColorAsState(
        colors.strokeColor(enabled, selected),
        label = "stroke color",
    )
    val backgroundColor by animateColorAsState(
        colors.backgroundColor(enabled, selected),
        label = "background color",
    )
    val centerColor by animateColorAsState(
        colors.centerColor(enabled, selected),
        label = "center color",
    )
    // Layout gets no content, so measurables are ignored and the size depends only on the
    // constraints and the default bounds.
    val measurePolicy = object : MeasurePolicy {
        override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints,
        ): MeasureResult {
            // Square sized to the smaller constraint, clamped between MinSize and MaxSize
            val size = minOf(constraints.maxWidth, constraints.maxHeight)
                .coerceAtMost(QuantumRadioDefaults.MaxSize.roundToPx())
                .coerceAtLeast(QuantumRadioDefaults.MinSize.roundToPx())
            // Unbounded constraints end up as MaxSize after the clamp. The placement block is
            // empty because there are no children to place.
            return layout(
                width = size,
                height = size,
            ) {}
        }

        // Intrinsic queries ignore the given height or width, so a parent using IntrinsicSize.Min
        // or Max gets MinSize or MaxSize.
        override fun IntrinsicMeasureScope.minIntrinsicWidth(
            measurables: List<IntrinsicMeasurable>,
            height: Int,
        ): Int = QuantumRadioDefaults.MinSize.roundToPx()

        override fun IntrinsicMeasureScope.minIntrinsicHeight(
            measurables: List<IntrinsicMeasurable>,
            width: Int,
        ): Int = QuantumRadioDefaults.MinSize.roundToPx()

        override fun IntrinsicMeasureScope.maxIntrinsicWidth(
            measurables: List<IntrinsicMeasurable>,
            height: Int,
        ): Int = QuantumRadioDefaults.MaxSize.roundToPx()

        override fun IntrinsicMeasureScope.maxIntrinsicHeight(
            measurables: List<IntrinsicMeasurable>,
            width: Int,
        ): Int = QuantumRadioDefaults.MaxSize.roundToPx()
    }
    Layout(
        modifier = modifier
            .drawBehind {
                // The ring radius is 3/8 of the larger side. On a 40px square that is 20 - 5 =
                // 15px, which leaves margin for the stroke.
                drawCircle(
                    color = backgroundColor,
                    radius = size.maxDimension / 2 - size.maxDimension / 8,
                    style = Fill,
                )
                // The stroke width is 1/20 of the smaller side, 2px on 40px. It is drawn at the
                // fill's radius, so it straddles the fill edge.
                drawCircle(
                    color = strokeColor,
                    radius = size.maxDimension / 2 - size.maxDimension / 8,
                    style = Stroke(size.minDimension / 20),
                )
                // The dot's radius is 1/5 of the larger side, 8px on 40px. It is drawn in every
                // state and only its color changes; it is drawn last so it sits on top.
                drawCircle(
                    color = centerColor,
                    radius = size.maxDimension / 5,
                    style = Fill,
                )
            }
            .clickable(
                enabled = enabled,
                onClick = { onSelectedChange(!selected) },
            ),
        measurePolicy = measurePolicy
    )
}

/**
 * The preview uses a no-op callback, so clicking it never changes the selection.
 */
@ThemePreviews
@Composable
private fun QuantumRadioPreview() {
    QuantumTheme {
        QuantumRadio(
            selected = true,
            onSelectedChange = {},
        )
    }
}
