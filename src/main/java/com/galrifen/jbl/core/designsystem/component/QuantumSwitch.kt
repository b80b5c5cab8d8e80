/*
 * Draws an animated toggle switch on a Canvas as a filled rounded track, a stroked outline and a
 * circular thumb. A single transition keyed on the enabled and checked flags drives the three
 * colors and the thumb's horizontal position, so all of them animate together with the same spec.
 * A click only reports the inverted value through onCheckedChange; the switch keeps no checked
 * state of its own, so the caller must pass the new value back in, as the preview does. All sizes
 * come from QuantumSwitchDefaults and are converted to pixels with the current density.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
fun QuantumSwitch(
    modifier: Modifier = Modifier,
    colors: QuantumSwitchColors = QuantumSwitchDefaults.colors(),
    enabled: Boolean = true,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // When either flag changes, every child animation of this transition runs from its current
    // value toward the value computed for the new state.
    val switchTransition = updateTransition(
        targetState = QuantumSwitchState(enabled = enabled, checked = checked),
        label = "SwitchState",
    )
    // Each color is looked up for the target state, and the frames in between are interpolated, so
    // a toggle fades rather than jumps.
    val thumbColor by switchTransition.animateColor(
        transitionSpec = { QuantumSwitchDefaults.transitionSpec() },
        label = "QuantumSwitch-thumbColor",
    ) { state ->
        colors.thumbColor(state.enabled, state.checked)
    }
    val trackColor by switchTransition.animateColor(
        transitionSpec = { QuantumSwitchDefaults.transitionSpec() },
        label = "QuantumSwitch-trackColor",
    ) { state ->
        colors.trackColor(state.enabled, state.checked)
    }
    val strokeColor by switchTransition.animateColor(
        transitionSpec = { QuantumSwitchDefaults.transitionSpec() },
        label = "QuantumSwitch-trackColor",
    ) { state ->
        colors.trackStrokeColor(state.enabled, state.checked)
    }
    val density = LocalDensity.current
    val trackWidthPx = with(density) { QuantumSwitchDefaults.trackWidth.toPx() }
    val trackHeightPx = with(density) { QuantumSwitchDefaults.trackHeight.toPx() }
    val trackStrokeWidthPx = with(density) { QuantumSwitchDefaults.trackStrokeWidth.toPx() }
    val thumbPaddingPx = with(density) { QuantumSwitchDefaults.thumbPadding.toPx() }
    // Thumb diameter is the track height minus the padding above and below; for example, a 32dp
    // track with 4dp padding gives a 24dp thumb.
    val thumbSize = QuantumSwitchDefaults.trackHeight -
        QuantumSwitchDefaults.thumbPadding * 2
    val thumbSizePx = with(density) { thumbSize.toPx() }
    // Horizontal center of the thumb for the current state
    val thumbOffset by switchTransition.animateFloat(
        transitionSpec = { QuantumSwitchDefaults.transitionSpec() },
        label = "QuantumSwitch-trackColor",
    ) { state ->
        if (state.checked) {
            // Checked: the thumb's right edge sits one padding in from the track's right end; with
            // a 52px width, 4px padding and a 24px thumb, the center is 52 - 4 - 12 = 36.
            trackWidthPx - thumbPaddingPx - thumbSizePx / 2f
        } else {
            // Unchecked: the left edge sits one padding in from the left, giving 12 + 4 = 16 with
            // the same numbers.
            thumbSizePx / 2f + thumbPaddingPx
        }
    }

    val interactionSource = remember { MutableInteractionSource() }
    // Keyed on both inputs so the lambda is rebuilt when checked changes; otherwise it would keep
    // the old value and report the same result on every click.
    val onClick = remember(onCheckedChange, checked) {
        { onCheckedChange(!checked) }
    }
    // requiredSize fixes the Canvas at exactly the track size, ignoring the parent's constraints,
    // which the pixel math for the thumb positions relies on. With indication set to null no press
    // effect is drawn, and a disabled switch ignores clicks.
    val toggleableModifier = modifier
        .requiredSize(
            width = QuantumSwitchDefaults.trackWidth,
            height = QuantumSwitchDefaults.trackHeight,
        )
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = onClick,
        )

    Canvas(modifier = toggleableModifier) {
        // A corner radius equal to the full track height gives fully rounded ends.
        drawRoundRect(
            color = trackColor,
            cornerRadius = CornerRadius(trackHeightPx),
        )

        // A stroke is centered on its path, so the outline is inset by half the stroke width on
        // every side to keep the whole line inside the track's bounds.
        drawRoundRect(
            color = strokeColor,
            topLeft = Offset(
                x = trackStrokeWidthPx / 2f,
                y = trackStrokeWidthPx / 2f,
            ),
            size = Size(
                width = size.width - trackStrokeWidthPx,
                height = size.height - trackStrokeWidthPx,
            ),
            cornerRadius = CornerRadius(trackHeightPx),
            style = Stroke(trackStrokeWidthPx),
        )

        // The thumb is centered vertically, and its x position follows the animated offset.
        drawCircle(
            color = thumbColor,
            radius = thumbSizePx / 2f,
            center = Offset(
                x = thumbOffset,
                y = size.height / 2f,
            ),
        )
    }
}

/**
 * Each preview switch keeps its own remembered flag and writes the reported value back, so
 * clicking the enabled ones toggles them.
 */
@PreviewLightDark
@Composable
private fun QuantumSwitchPreview() {
    QuantumTheme {
        var checked1 by remember { mutableStateOf(true) }
        var checked2 by remember { mutableStateOf(true) }
        var checked3 by remember { mutableStateOf(false) }
        var checked4 by remember { mutableStateOf(false) }
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            QuantumSwitch(
                checked = checked1,
                onCheckedChange = { checked1 = it },
            )
            QuantumSwitch(
                checked = checked2,
                onCheckedChange = { checked2 = it },
            )
            QuantumSwitch(
                checked = checked3,
                enabled = false,
                onCheckedChange = { checked3 = it },
            )
            QuantumSwitch(
                checked = checked4,
                enabled = false,
                colors = QuantumSwitchDefaults.colors(),
                onCheckedChange = { checked4 = it },
            )
        }
    }
}
