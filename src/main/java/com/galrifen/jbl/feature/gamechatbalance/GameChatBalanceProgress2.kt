/*
 * Draws a horizontal balance slider between a game side on the left and a chat side on the right,
 * and lets the user drag its thumb to change the split. The caller-owned percent drives an
 * Animatable that eases to each new value. While a drag is running, a local dragging value takes
 * over and the Animatable snaps to it instead. The pointer handler writes that dragging value,
 * reports it through onValueChange, then resets it to the no-drag marker so the next percent
 * change animates again. All drawing reads the same animated value to place the colored fill and
 * the thumb.
 */
package com.galrifen.jbl.feature.gamechatbalance

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

import kotlin.math.abs

import timber.log.Timber

/**
 * Number of equal track segments; SEGMENT_COUNT - 1 separators are drawn between them.
 */
private const val SEGMENT_COUNT = 20

private val logger get() = Timber.tag("GameChatBalanceProgress2")

/**
 * Composable slider that holds no value of its own: percent must lie in 0..1, otherwise check
 * throws IllegalStateException. At 0.5 (the center) neither side is filled; lower values fill
 * toward the game side and higher values toward the chat side. Each onValueChange value has to
 * come back in as percent, or the thumb returns to the old value once the drag ends.
 */
@Composable
fun GameChatBalanceProgress2(
    gameColor: Color = QuantumTheme.colorScheme.success,
    chatColor: Color = QuantumTheme.colorScheme.bluetooth,
    gameBackgroundColor: Color = Color(0x0D00FFFF),
    chatBackgroundColor: Color = Color(0x0DFF00FF),
    anchorBackgroundColor: Color = QuantumTheme.colorScheme.fgWh,
    anchorColor: Color = QuantumTheme.colorScheme.fgDisable,
    modifier: Modifier = Modifier,
    onValueChangeFinished: (() -> Unit)? = null,
    percent: Float,
    onValueChange: (Float) -> Unit,
) {
    // check percent range
    check(percent in 0F..1F) { "Unexpected percent = $percent"}
    // Convert dp values to pixels using LocalDensity
    val thumbHeight = with(LocalDensity.current) { 10.dp.toPx() }
    // The track is inset by half this width on each side, so the thumb's center can reach both
    // track ends.
    val thumbWidth = with(LocalDensity.current) { 16.dp.toPx() }
    val anchorCornerRadius = with(LocalDensity.current) { 2.25f.dp.toPx() }
    val anchorIndicatorWidth = with(LocalDensity.current) { 2.25f.dp.toPx() }
    val anchorIndicatorHeight = with(LocalDensity.current) { 9.dp.toPx() }
    // State management; -1 means no drag in progress
    val draggingProgress = remember { mutableFloatStateOf(-1f) }

    // Remembered once, so later percent values reach it only through the LaunchedEffect below.
    val progress =
        remember {
            Animatable(percent)
        }
    // Restarts on every drag update and every percent change, which cancels any running animation.
    // While dragging it snaps to the finger position; otherwise it animates to percent.
    LaunchedEffect(draggingProgress.floatValue, percent) {
        if (draggingProgress.floatValue == -1f) {
            logger.d("animate to $percent")
            progress.animateTo(percent)
        } else {
            logger.d("snap to $percent")
            progress.snapTo(draggingProgress.floatValue)
        }
    }

    Canvas(
        modifier =
            modifier
                .requiredHeight(20.dp)
                .pointerInput(Unit) {
                    // Travel available to the thumb center; a touch x maps to progress as (x -
                    // thumbWidth / 2) / circleContainerWidth.
                    val circleContainerWidth = size.width.toFloat() - thumbWidth
                    logger.d("pointerInput progress=%s", progress.value)
                    awaitEachGesture {
                        val down = awaitFirstDown()
                        logger.d("awaitEachGesture down=$down")
                        // Check if click is within anchor bounds
                        val anchorCenterX = thumbWidth / 2 + circleContainerWidth * progress.value
                        val rawDistance = down.position.x - anchorCenterX
                        logger.d(
                            "awaitEachGesture: xDistance=%s, thumbWidth=%s",
                            rawDistance,
                            thumbWidth,
                        )
                        // Gestures that start outside the thumb are dropped, so tapping the track
                        // does not jump the value. Example: a 216px width and 16px thumb at
                        // progress 0.5 put the center at 108; a down at 120 is 12px away, over the
                        // 8px half-width, and is ignored.
                        if (abs(rawDistance) > thumbWidth / 2) return@awaitEachGesture

                        // Waits until the pointer moves past the horizontal touch slop; null means
                        // the pointer was lifted or the gesture was cancelled, so no drag starts.
                        val drag = awaitHorizontalTouchSlopOrCancellation(down.id) { change, _ ->
                            change.consume()
                        }
                        logger.d("awaitHorizontalTouchSlopOrCancellation drag=$drag")
                        if (drag == null) return@awaitEachGesture
                        // handle drag gesture when anchor is pressed
                        if (
                            horizontalDrag(down.id) {
                                // Clamped to 0..1, which also keeps it apart from the -1 marker.
                                // Example: with 200px of travel and a 16px thumb, x = 58 gives (58
                                // - 8) / 200 = 0.25.
                                draggingProgress.floatValue =
                                    ((it.position.x - (thumbWidth / 2)) / circleContainerWidth).coerceIn(0F, 1F)
                                logger.d("horizontalDrag： draggingProgress=%s", draggingProgress.floatValue)
                                onValueChange(draggingProgress.floatValue)
                            }
                        ) {
                            // horizontalDrag returns true only when the pointer was lifted
                            // normally, so a cancelled drag does not report finishing.
                            onValueChangeFinished?.invoke()
                        }
                        // Back to the no-drag marker, which makes the effect animate toward
                        // whatever percent the caller now holds.
                        draggingProgress.floatValue = -1f
                    }
                },
    ) {
        val containerWidth = size.width
        val containerHeight = size.height
        val circleContainerWidth = containerWidth - thumbWidth
        val horizontalPadding = thumbWidth / 2
        // Top of the track bar, which is thumbHeight tall and centered in the taller canvas.
        val offsetY = (containerHeight - thumbHeight) / 2
        // Horizontal center of the canvas, used as the right edge of the game clip and the left
        // edge of the chat clip; height is the bottom edge of the track bar.
        val width = containerWidth / 2
        val height = (containerHeight + thumbHeight) / 2

        with(drawContext) {
            // A full-length rounded bar clipped to the left half, so only its left end shows
            // rounded corners.
            clipRect(horizontalPadding, offsetY, width, height, ClipOp.Intersect) {
                drawRoundRect(
                    color = gameBackgroundColor,
                    topLeft = Offset(horizontalPadding, offsetY),
                    size = Size(circleContainerWidth, thumbHeight),
                    cornerRadius = CornerRadius(1.dp.toPx(), 1.dp.toPx()),
                )
            }
        }

        with(drawContext) {
            // This bar starts left of center but is clipped from the center to the right inset,
            // leaving the right half with a rounded right end.
            clipRect(width, offsetY, containerWidth - horizontalPadding, height, ClipOp.Intersect) {
                drawRoundRect(
                    color = chatBackgroundColor,
                    topLeft = Offset(circleContainerWidth / 2, offsetY),
                    size = Size(circleContainerWidth, thumbHeight),
                    cornerRadius = CornerRadius(1.dp.toPx(), 1.dp.toPx()),
                )
            }
        }
        // Draw segment gaps using viewport-relative width
        repeat(SEGMENT_COUNT - 1) { i ->
            drawRoundRect(
                color = anchorColor,
                topLeft = Offset(x = (thumbWidth / 2) + (circleContainerWidth / SEGMENT_COUNT) * (i + 1), y = (containerHeight - (thumbHeight - 1.dp.toPx())) / 2),
                size = Size(width = 1.dp.toPx(), height = thumbHeight - 1.dp.toPx()),
                cornerRadius = CornerRadius(0.5.dp.toPx(), 0.5.dp.toPx()),
            )
        }
        // The fill always spans between the thumb and the center. Example: 200px travel, 8px inset
        // and progress 0.3 draw game color from x = 68 with width 40, ending at the 108px center;
        // at exactly 0.5 the width is 0.
        if (progress.value <= 0.5f) {
            drawRect(
                color = gameColor,
                topLeft = Offset(horizontalPadding + circleContainerWidth * progress.value, offsetY),
                size = Size(circleContainerWidth * (0.5f - progress.value), thumbHeight),
            )
        } else {
            // Mirror case: the chat fill starts at the center and grows rightward by
            // circleContainerWidth * (progress - 0.5).
            drawRect(
                color = chatColor,
                topLeft = Offset(horizontalPadding + circleContainerWidth * 0.5f, offsetY),
                size = Size(circleContainerWidth * (progress.value - 0.5f), thumbHeight),
            )
        }
        // Draw thumb (anchor)
        drawRoundRect(
            color = anchorBackgroundColor,
            topLeft = Offset(x = circleContainerWidth * progress.value, y = 0f),
            size = Size(thumbWidth, containerHeight),
            cornerRadius = CornerRadius(anchorCornerRadius, anchorCornerRadius),
        )
        // The indicator sits centered in the thumb. The thumb's left edge at circleContainerWidth
        // * progress puts its center at the same x the hit test uses.
        drawRoundRect(
            color = anchorColor,
            topLeft =
                Offset(
                    x = circleContainerWidth * progress.value + (thumbWidth - anchorIndicatorWidth) / 2,
                    y = (containerHeight - anchorIndicatorHeight) / 2,
                ),
            size = Size(width = anchorIndicatorWidth, height = anchorIndicatorHeight),
            cornerRadius = CornerRadius(anchorIndicatorWidth / 2, anchorIndicatorWidth / 2),
        )
    }
}

@ThemePreviews
@Composable
private fun GameChatBalanceProgress2Preview() {
    QuantumTheme {
        // Centered value with an empty onValueChange, so percent stays 0.5 and the thumb animates
        // back after each drag.
        GameChatBalanceProgress2(percent = 0.5f) {}
    }
}
