/*
 * Draws a horizontal slider on a Canvas as a full-width rounded track, a filled progress bar from
 * the left edge and a two-layer round thumb, with colors taken from QuantumSliderColors for the
 * enabled state. Of the two overloads, the first only displays a given progress. The second also
 * turns horizontal drags into a new value in [0, 1], passes it to onValueChange and calls
 * onValueChangeFinished when a drag ends. The caller owns the value and feeds it back, as the
 * preview does with a remembered float. Both overloads use the same geometry, so a drag position
 * maps to where the thumb center is drawn.
 */
package com.galrifen.jbl.core.designsystem.component

import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

private const val TAG = "QuantumSlider"
/**
 * Each log call below runs only when this is true.
 */
private const val DEBUG = false

@Composable
fun QuantumSlider(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: QuantumSliderColors = QuantumSliderDefaults.quantumSliderColors(),
    progress: Float,
) {
    // NaN also fails the range check, so it throws as well.
    if (progress !in 0f..1f) {
        throw IllegalArgumentException("progress must be in range [0, 1]")
    }
    val trackHeight = 4.dp
    val thumbStroke = 2.dp
    val thumbSize = 12.dp

    // The height fits the outer thumb circle exactly: 2 * 2dp + 12dp = 16dp.
    Canvas(modifier = modifier.requiredHeight(thumbStroke * 2f + thumbSize)) {
        val trackEnabledColor = colors.trackColor(enabled)
        val progressEnabledColor = colors.progressColor(enabled)
        val thumbEnabledColor = colors.thumbColor(enabled)

        // This is the track's top edge, not its center: with a 16dp height, (16 - 4) / 2 = 6dp,
        // which centers the 4dp track.
        val centerVertical = (size.height - trackHeight.toPx()) / 2f
        val cornerRadius = trackHeight.toPx() / 2f

        if (DEBUG) Log.d(TAG, "QuantumSlider: progress $progress")
        if (DEBUG) Log.d(TAG, "QuantumSlider: enabled $enabled")

        drawRoundRect(
            color = trackEnabledColor,
            topLeft = Offset(x = 0f, y = centerVertical),
            size = Size(
                width = size.width,
                height = trackHeight.toPx()
            ),
            cornerRadius = CornerRadius(cornerRadius),
        )
        // The bar width scales with the full width, while the thumb center below is inset: at
        // progress 0 the bar is empty but the thumb center sits at 8dp.
        drawRoundRect(
            color = progressEnabledColor,
            topLeft = Offset(x = 0f, y = centerVertical),
            size = Size(
                width = size.width * progress,
                height = trackHeight.toPx()
            ),
            cornerRadius = CornerRadius(cornerRadius),
        )

        // outerRadius is 8dp, so the thumb center runs from 8dp to width - 8dp and the thumb never
        // crosses an edge; with a 216dp width and progress 0.5, x = 200 * 0.5 + 8 = 108dp.
        val outerRadius = (thumbStroke * 2f + thumbSize).toPx() / 2f
        val thumbOffset = Offset(
            x = ((size.width - outerRadius * 2f) * progress + outerRadius),
            y = size.height / 2f
        )

        // The outer circle in the progress color is drawn first and the smaller thumb-colored
        // circle over it, which leaves a 2dp ring; reversing the order would hide the inner
        // circle.
        drawCircle(
            color = progressEnabledColor,
            radius = outerRadius,
            center = thumbOffset,
        )
        drawCircle(
            color = thumbEnabledColor,
            radius = thumbSize.toPx() / 2f,
            center = thumbOffset,
        )
    }
}

@Composable
fun QuantumSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onValueChangeFinished: (() -> Unit)? = null,
    colors: QuantumSliderColors = QuantumSliderDefaults.quantumSliderColors(),
) {
    if (value !in 0f..1f) {
        throw IllegalArgumentException("progress must be in range [0, 1]")
    }
    val trackHeight = 4.dp
    val thumbStroke = 2.dp
    val thumbSize = 12.dp
    // The gesture block below outlives recompositions, so it reads the latest callbacks through
    // these.
    val currentOnValueChange by rememberUpdatedState(onValueChange)
    val currentOnValueChangeFinished by rememberUpdatedState(onValueChangeFinished)

    Canvas(
        modifier = modifier
            .requiredHeight(thumbStroke * 2f + thumbSize)
            .pointerInput(enabled) {
                // pointerInput is keyed on enabled, so the gesture block restarts when it changes;
                // when disabled it returns without listening for drags.
                if (!enabled) return@pointerInput
                // This uses the same 8dp radius as the drawing, so touches map onto the range the
                // thumb center can occupy.
                val outerRadius = thumbSize.toPx() / 2f + thumbStroke.toPx()
                val adjustedWidth = size.width - 2f * outerRadius

                detectHorizontalDragGestures(
                    onDragEnd = {
                        currentOnValueChangeFinished?.invoke()
                    },
                    onHorizontalDrag = { input, _ ->
                        if (!input.isConsumed) {
                            // Only the absolute finger position is used, not the drag delta. For
                            // example, with adjustedWidth 200px and outerRadius 8px, a touch at x
                            // = 108 gives 100 / 200 = 0.5, and touches beyond either end clamp to
                            // 0 or 1.
                            val newPos =
                                (input.position.x - outerRadius).coerceIn(0f, adjustedWidth)
                            if (DEBUG) Log.d(TAG, "QuantumSlider: newPos $newPos")
                            val newProgress = newPos / adjustedWidth
                            currentOnValueChange(newProgress)
                        }
                    }
                )
            }
    ) {
        // The drawing repeats the first overload's geometry, using value in place of progress.
        val trackEnabledColor = colors.trackColor(enabled)
        val progressEnabledColor = colors.progressColor(enabled)
        val thumbEnabledColor = colors.thumbColor(enabled)

        val centerVertical = (size.height - trackHeight.toPx()) / 2f
        val cornerRadius = trackHeight.toPx() / 2f

        if (DEBUG) Log.d(TAG, "QuantumSlider: progress $value")
        if (DEBUG) Log.d(TAG, "QuantumSlider: enabled $enabled")

        drawRoundRect(
            color = trackEnabledColor,
            topLeft = Offset(x = 0f, y = centerVertical),
            size = Size(
                width = size.width,
                height = trackHeight.toPx()
            ),
            cornerRadius = CornerRadius(cornerRadius),
        )
        drawRoundRect(
            color = progressEnabledColor,
            topLeft = Offset(x = 0f, y = centerVertical),
            size = Size(
                width = size.width * value,
                height = trackHeight.toPx()
            ),
            cornerRadius = CornerRadius(cornerRadius),
        )

        val outerRadius = (thumbStroke * 2f + thumbSize).toPx() / 2f
        val thumbOffset = Offset(
            x = ((size.width - outerRadius * 2f) * value + outerRadius),
            y = size.height / 2f
        )

        drawCircle(
            color = progressEnabledColor,
            radius = outerRadius,
            center = thumbOffset,
        )

        drawCircle(
            color = thumbEnabledColor,
            radius = thumbSize.toPx() / 2f,
            center = thumbOffset,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun QuantumSliderPreview() {
    QuantumTheme {
        // The preview keeps the value itself and writes each reported change back.
        var value by remember { mutableFloatStateOf(0.5f) }
        QuantumSlider(
            value = value,
            onValueChange = { value = it },
        )
    }
}
