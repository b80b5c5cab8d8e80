/*
 * Draws a vertical slider whose value runs from -1 at the bottom through 0 at the centre line to 1
 * at the top, and turns vertical drags into new values. The slider keeps no value of its own: each
 * drag position is mapped to a value, clamped and passed to onValueChange, so the thumb only moves
 * when the caller passes the new value back in. A private gesture detector reports start, move,
 * end and cancel, and a drag only counts when the first touch lands on the thumb. While a drag is
 * active, a label built from dragInfo floats just above the thumb, placed using the measured sizes
 * of the outer box and of the label itself.
 */
package com.galrifen.jbl.feature.equalizer.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitVerticalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.verticalDrag
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

import timber.log.Timber

import kotlin.math.abs

private const val DEBUG = true

/**
 * Timber's tag applies only to the next log call, so this getter sets it again on every use.
 */
private val Timber.Forest.logger: Timber.Tree
    get() = tag("QuantumEqualizerSlider")

@Composable
fun QuantumEqualizerSlider(
    modifier: Modifier = Modifier,
    colors: QuantumEqualizerSliderColors = QuantumEqualizerSliderDefaults.colors(),
    onValueChangeFinished: (() -> Unit)? = null,
    dragInfo: (Float) -> String,
    value: Float,
    onValueChange: (newValue: Float) -> Unit,
) {
    // The pointerInput block is keyed on Unit and is never restarted, so it and the draw lambda
    // read these holders to see the latest value and callbacks, not the ones from the first
    // composition.
    val updatedOnValueChangeFinished by rememberUpdatedState(onValueChangeFinished)
    val updatedOnValueChange by rememberUpdatedState(onValueChange)
    val updatedValue by rememberUpdatedState(value)
    val updatedDragInfo by rememberUpdatedState(dragInfo)
    val density = LocalDensity.current
    val thumbWidth = 20.dp
    // Thumb radius 12dp plus a 2dp ring gives 14dp, which is kept free at each end of the track so
    // the thumb stays inside it at -1 and 1.
    val thumbRadius = with(density) { 6.dp.toPx() * 2 }
    val thumbPadding = with(density) { 1.dp.toPx() * 2 }
    val indicatorStrokeWidth = with(density) { 1.dp.toPx() }
    // Height of the zero line drawn across the centre, 4dp.
    val indicatorPadding = with(density) { 2.dp.toPx() * 2 }
    // Drives both the gesture filtering and whether the label is shown.
    var isDragging by remember { mutableStateOf(false) }
    var boxSize by remember { mutableStateOf(IntSize.Zero) }

    Box(
        modifier = modifier
            .onGloballyPositioned { layoutCoordinates ->
                val boundsInParent = layoutCoordinates.boundsInParent()
                // The label sits outside the Canvas and has no access to its size, so the outer
                // box's size is stored here and used for placement.
                boxSize = IntSize(
                    (boundsInParent.right - boundsInParent.left).toInt(),
                    (boundsInParent.bottom - boundsInParent.top).toInt(),
                )
            }
    ) {
        Canvas(
            Modifier
                .requiredWidth(24.dp + 2.dp)
                .fillMaxHeight()
                .align(Alignment.Center)
                .pointerInput(Unit) {
                    // Distance from the centre to the thumb centre at value 1; for example a 300px
                    // height at density 1 gives 150 - 14 = 136, so value 1 puts the thumb at y =
                    // 14.
                    val progressHalfHeight = size.height / 2 - (thumbRadius + thumbPadding)
                    val radius = thumbRadius + thumbPadding
                    detectVerticalDragGestures(
                        onDragStart = { offset ->
                            val thumbY = size.height / 2f - progressHalfHeight * updatedValue
                            Timber.logger.d("onDragStart: thumbY=$thumbY, offset.y=${offset.y}, radius=$radius")
                            // Dragging only starts when the touch lands on the thumb
                            if ((thumbY - radius) <= offset.y && offset.y <= (thumbY + radius)) {
                                // A touch that misses the thumb leaves this false, so the move,
                                // end and cancel callbacks ignore the whole gesture; with thumbY =
                                // 14 and radius 14, only y from 0 to 28 starts a drag.
                                isDragging = true
                                Timber.logger.d("onDragStart: start")
                            }
                        },
                        onDragEnd = {
                            if (isDragging) {
                                isDragging = false
                                // End and cancel both report a finished change, but only for a
                                // gesture that actually started a drag.
                                updatedOnValueChangeFinished?.invoke()
                            }
                        },
                        onDragCancel = {
                            if (isDragging) {
                                isDragging = false
                                updatedOnValueChangeFinished?.invoke()
                            }
                        },
                        onVerticalDrag = { change, dragAmount ->
                            if (isDragging) {
                                // Marks the event as consumed so that other handlers which check
                                // consumption skip it.
                                change.consume()
                                // The value comes from the finger's absolute position, not from
                                // dragAmount, so the thumb follows the finger; with height 300 and
                                // half height 136, y = 82 gives (150 - 82) / 136 = 0.5.
                                val newValue = (size.height / 2 - change.position.y) / progressHalfHeight
                                Timber.logger.d(
                                    "progressHalfHeight=$progressHalfHeight, currentValue=$updatedValue, thumbY=${(size.height / 2f - updatedValue * progressHalfHeight)},radius=$radius, offset.y=${change.position.y}, size.height=${size.height}, newValue=$newValue"
                                )
                                // Positions past the track ends give values beyond ±1, for example
                                // y = 0 gives about 1.10, so the result is clamped.
                                updatedOnValueChange(newValue.coerceIn(-1f, 1f))
                            }
                        },
                    )
                },
            onDraw = {
                val trackWidthPx = thumbWidth.toPx()
                val trackLeft = (size.width - trackWidthPx) / 2f
                val trackHeight = size.height
                val progressHalfHeight = trackHeight / 2f - (thumbRadius + thumbPadding)

                // draw track
                drawRoundRect(
                    color = colors.trackColor,
                    topLeft = Offset(trackLeft, 0f),
                    size = Size(trackWidthPx, trackHeight),
                    cornerRadius = CornerRadius(trackWidthPx),
                )

                // draw progress border
                drawRoundRect(
                    color = colors.indicatorColor,
                    topLeft = Offset(trackLeft, 0f),
                    size = Size(trackWidthPx, trackHeight),
                    cornerRadius = CornerRadius(thumbRadius),
                    style = Stroke(width = indicatorStrokeWidth),
                )

                // draw indicator
                drawRect(
                    color = colors.indicatorColor,
                    topLeft = Offset(trackLeft, (trackHeight - indicatorPadding)/2f),
                    size = Size(trackWidthPx, indicatorPadding),
                )

                // draw progress
                val progressTop: Float = if (updatedValue >= 0f) {
                    // A positive fill grows up from the centre to the thumb, while a negative one
                    // starts at the centre and grows downward by abs(value) × half height.
                    trackHeight / 2f - updatedValue * progressHalfHeight
                } else {
                    trackHeight / 2f
                }
                drawRect(
                    color = colors.progressColor,
                    topLeft = Offset(trackLeft, progressTop),
                    size = Size(trackWidthPx, abs(updatedValue) * progressHalfHeight)
                )

                val thumbY = size.height / 2f - progressHalfHeight * updatedValue
                // draw thumb stroke
                drawCircle(
                    color = colors.thumbStrokeColor,
                    radius = thumbRadius + thumbPadding,
                    center = Offset(size.width / 2f, thumbY),
                )

                // draw thumb
                drawCircle(
                    color = colors.thumbColor,
                    radius = thumbRadius,
                    center = Offset(size.width / 2f, thumbY),
                )
                Timber.logger.d("draw: thumbY=$thumbY")
            },
        )

        if (isDragging) {
            // This repeats the thumb position from the Canvas using the box height, which relies
            // on the Canvas filling the full height of the box.
            val progressHalfHeight = boxSize.height / 2 - (thumbRadius + thumbPadding)
            val thumbY = boxSize.height / 2f - progressHalfHeight * updatedValue
            // The label's own size is only known after layout, and the offset lambda reads the
            // last measured size when it places the label.
            var popupSize by remember { mutableStateOf(IntSize.Zero) }
            Box(
                modifier = Modifier
                    .onGloballyPositioned { layoutCoordinates ->
                        val boundsInParent = layoutCoordinates.boundsInParent()
                        // Width and height are taken from the label's bounds in its parent, so the
                        // offset can centre it and lift it by its own height.
                        popupSize = IntSize(
                            (boundsInParent.right - boundsInParent.left).toInt(),
                            (boundsInParent.bottom - boundsInParent.top).toInt(),
                        )
                    }
                    .offset {
                        // Centered horizontally, placed just above the thumb
                        IntOffset(
                            (boxSize.width - popupSize.width) / 2,
                            (thumbY - thumbRadius - popupSize.height - 4 * density.density).toInt()
                        )
                    }
                    .background(
                        color = colors.labelBackgroundColor,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The label text is built from the value passed in for this composition.
                Text(
                    text = updatedDragInfo(value),
                    color = colors.labelColor,
                    style = QuantumTheme.typography.body3Light,
                )
            }
        }
    }
}

/**
 * Unlike Compose's built-in drag detector, awaitFirstDown here accepts a down event that is
 * already consumed, and onDragStart receives the first touch position rather than the point where
 * the slop was crossed.
 */
private suspend fun PointerInputScope.detectVerticalDragGestures(
    onDragStart: (Offset) -> Unit = {},
    onDragEnd: () -> Unit = {},
    onDragCancel: () -> Unit = {},
    onVerticalDrag: (change: PointerInputChange, amount: Float) -> Unit
) {
    awaitEachGesture {
        val down = awaitFirstDown(requireUnconsumed = false)
        var overSlop = 0f
        // This returns null when the pointer lifts or is consumed before it moves past the
        // vertical touch slop, so a plain tap fires no callbacks at all.
        val drag = awaitVerticalTouchSlopOrCancellation(down.id) { change, over ->
            change.consume()
            overSlop = over
        }
        if (drag != null) {
            onDragStart.invoke(down.position)
            // The distance moved beyond the slop is sent first, so no movement is lost before
            // verticalDrag takes over.
            onVerticalDrag(drag, overSlop)
            // verticalDrag returns true when the pointer lifts normally and false when the drag is
            // cancelled, and this picks between end and cancel.
            if (verticalDrag(drag.id) { change ->
                    onVerticalDrag(change, change.positionChange().y)
                    change.consume()
                }
            ) {
                onDragEnd()
            } else {
                onDragCancel()
            }
        }
    }
}

/**
 * The preview wraps the theme with no content inside, so it draws nothing.
 */
@Preview(name = "Default")
@Composable
private fun QuantumEqualizerSliderPreview() {
    QuantumTheme {
    }
}
