/*
 * Draws a horizontal slider with maxLevel + 1 evenly spaced stops and a round thumb, and reports
 * the chosen stop through onLevelChange. The caller owns level, and the thumb settles wherever
 * level points. One Animatable holds the thumb's drawn fraction. A LaunchedEffect either snaps it
 * to the live drag fraction or animates it to level / maxLevel. Two pointer handlers feed it: a
 * tap picks the nearest stop, and a horizontal drag writes draggingProgress, then rounds it to a
 * stop on release.
 */
package com.galrifen.jbl.core.designsystem.component

import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Quantum Segment Slider
 *
 * 按照 [level], [maxLevel] 创建分段的 Slider
 *
 * @param modifier
 * @param enabled 是否启用
 * @param colors 滑块颜色配置
 * @param level 当前的 Level
 * @param maxLevel 最大的 Level
 * @param onLevelChange 选择改变时的回调
 */
@Composable
fun QuantumSegmentSlider(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: QuantumSegmentSliderColors = QuantumSegmentSliderDefaults.sliderColors(),
    level: Int,
    maxLevel: Int,
    onLevelChange: (level: Int) -> Unit
) {
    // A positive maxLevel keeps every level / maxLevel division finite and guarantees at least two
    // stops.
    require(maxLevel > 0)
    require(level in 0..maxLevel) { "level($level) must be in range [0, $maxLevel]" }

    val trackHeight = 4.dp
    val thumbSize = 12.dp
    val thumbBorderSize = 4.dp
    val unselectedPointInset = 2.dp
    // Half of this 16dp hit size becomes thumbRadius, which also insets both track ends so the
    // full thumb stays inside the canvas.
    val hitThumbSize = thumbSize + unselectedPointInset * 2
    val density = LocalDensity.current

    val thumbRadius = with(density) {
        hitThumbSize.toPx() / 2
    }

    // -1f 表示当前没有在拖动
    var draggingProgress by remember { mutableFloatStateOf(-1f) }
    // This is remembered once, so later level values reach it only through the effect below.
    val progress = remember { Animatable(level.toFloat() / maxLevel) }

    // Each key change cancels the running animation and restarts the effect. While dragging, the
    // thumb snaps under the finger. Otherwise it animates to the level's fraction, for example
    // 0.25 for level 1 of 4.
    LaunchedEffect(draggingProgress, level, maxLevel) {
        if (draggingProgress == -1f) {
            progress.animateTo(level.toFloat() / maxLevel)
        } else {
            progress.snapTo(draggingProgress)
        }
    }

    Canvas(
        modifier = modifier
            .requiredHeight(44.dp)
            .pointerInput(enabled, level, maxLevel) {
                // The handlers are keyed so they restart and read the current level. When
                // disabled, no detector is installed and input is ignored.
                if (!enabled) return@pointerInput
                detectTapGestures(
                    onTap = { offset ->
                        val yCenter = size.height / 2f
                        var nearestPos = -1
                        var nearestDistance = Float.MAX_VALUE
                        for (pos in 0..maxLevel) {
                            // For example, with a width of 300px and thumbRadius of 24px, stops 0
                            // to 4 sit at x 24, 87, 150, 213 and 276. A tap counts only within 4 *
                            // thumbRadius of a stop on both axes.
                            val xCenter = pos * (size.width - 2 * thumbRadius) / maxLevel + thumbRadius

                            // Levels are tested in ascending order and the nearest match wins. Where
                            // hit areas of neighbouring levels overlap, the closest level is chosen.
                            if (abs(xCenter - offset.x) < 4 * thumbRadius && abs(yCenter - offset.y) < 4 * thumbRadius &&
                                abs(xCenter - offset.x) < nearestDistance
                            ) {
                                nearestPos = pos
                                nearestDistance = abs(xCenter - offset.x)
                            }
                        }
                        if (nearestPos != -1) {
                            onLevelChange.invoke(nearestPos)
                        }
                    }
                )
            }
            .pointerInput(enabled, level, maxLevel) {
                if (!enabled) return@pointerInput
                awaitEachGesture {
                    val down = awaitFirstDown()
                    // A drag starts only after horizontal touch slop. A null result, from a lift
                    // or from consumption before slop, ends this gesture without moving the thumb.
                    val change = awaitHorizontalTouchSlopOrCancellation(down.id) { change, over ->
                        change.consume()
                    } ?: return@awaitEachGesture

                    // horizontalDrag returns true when the pointer lifts normally and false when
                    // the drag is cancelled.
                    val isFinished = horizontalDrag(pointerId = down.id) { change ->
                        val fullLength = 2 * thumbRadius
                        val diffOffset = change.position.x - down.position.x
                        // The offset is applied to the stop of the current level, not to the touch
                        // point. With level 1 of 4 at the sizes above, currX is 87, and a +63px
                        // drag gives 150, so the progress is 0.5.
                        val currX = (size.width - fullLength) * (level.toFloat() / maxLevel) + thumbRadius
                        val newX = currX + diffOffset
                        val newProgress = (newX - thumbRadius) / (size.width - fullLength)

                        draggingProgress = newProgress.coerceIn(0f, 1f)
                    }

                    if (isFinished) {
                        // The sentinel is cleared before the callback, so the effect animates
                        // toward whatever level the parent sets. With progress 0.6 of 4, 2.4
                        // rounds to stop 2.
                        val progress = draggingProgress.also {
                            draggingProgress = -1f
                        }
                        val targetLevel = (progress * maxLevel).roundToInt()
                            .coerceIn(0, maxLevel)

                        onLevelChange.invoke(targetLevel)
                    } else {
                        // A cancelled drag reports nothing, and the thumb animates back to the
                        // current level.
                        draggingProgress = -1f
                    }
                }
            }
    ) {
        // 轨道颜色
        val trackColor = colors.trackColor(enabled)
        // 滑块颜色
        val thumbColor = colors.thumbColor(enabled)
        val thumbBorderColor = colors.thumbStrokeColor(enabled)
        // 选项点颜色
        val unselectedPointColor = colors.unselectedThumbColor(enabled)
        val unselectedPointBorderColor = colors.unselectedThumbStrokeColor(enabled)

        // The track spans exactly from the first stop centre to the last.
        val fullLength = thumbRadius * 2

        // 总轨道
        drawRoundRect(
            color = trackColor,
            topLeft = Offset(thumbRadius, (size.height - trackHeight.toPx()) / 2),
            size = Size(size.width - fullLength, trackHeight.toPx()),
            cornerRadius = CornerRadius(trackHeight.toPx() / 2)
        )

        // 位置点
        for (pos in 0..maxLevel) {
            // This must match the tap loop's formula, or taps will miss the drawn stops.
            val xCenter = thumbRadius + pos * (size.width - fullLength) / maxLevel
            val yCenter = size.height / 2

            val center = Offset(xCenter, yCenter)

            // Each stop is a ring: an outer radius of 4dp around an inner dot of 2dp.
            drawCircle(
                color = unselectedPointBorderColor,
                radius = (thumbBorderSize / 2 + unselectedPointInset).toPx(),
                center = center
            )

            drawCircle(
                color = unselectedPointColor,
                radius = thumbBorderSize.toPx() / 2,
                center = center
            )
        }

        // 滑块
        val xCenter = (size.width - fullLength) * progress.value + thumbRadius

        // Reading progress.value while drawing makes the canvas redraw on every animation frame.
        val center = Offset(xCenter, size.height / 2)

        // The outer disc is 8dp and the inner disc is 6dp, leaving a 2dp border ring.
        drawCircle(
            color = thumbBorderColor,
            radius = thumbRadius,
            center = center
        )
        drawCircle(
            color = thumbColor,
            radius = thumbSize.toPx() / 2,
            center = center
        )
    }
}

private const val DEBUG = false

/**
 * The preview uses this tag in its log call.
 */
private const val TAG = "QuantumSegmentSlider"

@Preview
@Composable
private fun QuantumSliderPreview() {
    QuantumTheme {
        Column {
            // The level is fixed at 1 of 4, so taps only log, and the thumb animates back to the
            // second stop after each drag.
            QuantumSegmentSlider(
                modifier = Modifier.fillMaxWidth(),
                level = 1,
                maxLevel = 4,
                onLevelChange = {
                    Log.d(TAG, "Level change to $it")
                }
            )
        }
    }
}
