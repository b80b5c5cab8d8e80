/*
 * Draws a horizontal level bar in Compose. The bar fills a rounded track up to
 * currentLevel/maxLevel, and the user can tap or drag it to pick a new level. A single Animatable
 * holds the drawn fraction: a LaunchedEffect either snaps it to the live drag fraction or animates
 * it toward currentLevel/maxLevel, and the Canvas reads it on every draw. Taps and finished drags
 * only report a level, clamped to 1..maxLevel, through onLevelChange, so the caller must pass the
 * new level back in for the bar to settle there.
 */
package com.galrifen.jbl.feature.asc.view

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

import kotlin.math.min
import kotlin.math.roundToInt

import timber.log.Timber

/**
 * Compile-time switch for the verbose gesture and animation logs below.
 */
private const val DEBUG = false
private val logger: Timber.Tree
    get() = Timber.tag("SideToneProgressView")

/**
 * You can drag or click the widget to change the value.
 *
 * @param modifier the Modifier to be applied to the component.
 * @param colors [SideToneProgressViewColors] that will be used to resolve the colors for the container, content and dividers.
 * @param currentLevel the current level.
 * @param maxLevel the max level, set it as zero means it won't show dividers.
 * @param dividerSize the size of the divider, null means it won't show dividers.
 * @param onLevelChange the callback that is called when the value is changed.
 */
@Composable
fun SideToneProgressView(
    modifier: Modifier = Modifier,
    colors: SideToneProgressViewColors = SideToneProgressViewDefaults.sideToneProgressViewColors(),
    currentLevel: Int,
    maxLevel: Int,
    dividerSize: Size?,
    onLevelChange: (Int) -> Unit,
) {
    val containerColor = colors.containerColor
    val contentColor = colors.contentColor
    // The gesture lambdas are installed by pointerInput and not rebuilt on every recomposition, so
    // they read the callback through this state to always invoke the latest one.
    val updatedOnLevelChange by rememberUpdatedState(onLevelChange)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Fraction of the width under the finger during a drag, or -1 before any drag move has
        // been seen; a drag that ends before a move reports maxLevel * -1, which the clamp turns
        // into level 1.
        var dragProgress by remember {
            mutableFloatStateOf(-1F)
        }
        val progress = remember {
            // Only the first composition's values seed this; later level changes reach it through
            // the LaunchedEffect.
            Animatable(currentLevel.toFloat() / maxLevel)
        }
        var isDragging by remember {
            mutableStateOf(false)
        }
        val clipPath = remember {
            Path()
        }

        // Any key change cancels the running effect and restarts it. While dragging, the bar
        // follows the finger with no animation; otherwise it animates toward the level, for
        // example 1 of 4 gives 0.25.
        LaunchedEffect(isDragging, dragProgress, currentLevel, maxLevel) {
            // Animate to dragProgress or currentLevel
            if (isDragging) {
                if (DEBUG) logger.v("isDragging $dragProgress")
                progress.snapTo(dragProgress)
            }
            else {
                if (DEBUG) logger.v("target $currentLevel $maxLevel ${(currentLevel.toFloat() / maxLevel)}")
                progress.animateTo(
                    targetValue = (currentLevel.toFloat() / maxLevel)
                )
            }
        }

        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F)
                .pointerInput(Unit) {
                    // Converts the tap's x into a fraction of the width and then into a level.
                    // With width 300 and maxLevel 3, a tap at x=120 gives 0.4, then 1.2, which
                    // rounds to 1. A tap at x=0 also yields 1, because 1 is the lowest level
                    // reported.
                    detectTapGestures(
                        onTap = {
                            val l = it.x.coerceIn(0F, size.width.toFloat()) / size.width
                            updatedOnLevelChange((maxLevel * l).roundToInt()
                                .coerceIn(1, maxLevel))
                        },
                    )
                }
                .pointerInput(currentLevel) {
                    // Keyed on currentLevel, so the drag detector restarts whenever the level
                    // changes. The drag end rounds and clamps dragProgress exactly as a tap does.
                    detectHorizontalDragGestures(
                        onDragStart = {
                            if (DEBUG) logger.v("onDragStart $it")
                            isDragging = true
                        },
                        onDragEnd = {
                            if (DEBUG) logger.v("onDragEnd")
                            updatedOnLevelChange((maxLevel * dragProgress).roundToInt()
                                .coerceIn(1, maxLevel))
                            isDragging = false
                        },
                        onDragCancel = {
                            if (DEBUG) logger.v("onDragCancel")
                            isDragging = false
                        },
                        onHorizontalDrag = { change, _ ->
                            if (!change.isConsumed) {
                                // Consuming the change keeps other pointer handlers from reacting
                                // to the same movement.
                                change.consume()
                                dragProgress = change.position.x
                                    .coerceIn(0F, size.width.toFloat()) / size.width
                            }
                        }
                    )
                },
        ) {
            // The track, the fill clip and the fill share this radius so their edges line up.
            val cornerRadius = CornerRadius(6.dp.toPx())
            // background
            drawRoundRect(
                color = containerColor,
                cornerRadius = cornerRadius
            )
            // foreground
            with(clipPath) {
                // The Path is reused across draws, so without reset each frame's rectangle would
                // add to the previous ones.
                reset()
                // The full-size fill is clipped to this rectangle of width progress * width, so
                // the fill keeps the track's rounded left end and gets a rounded right edge at the
                // progress point.
                addRoundRect(
                    roundRect = RoundRect(
                        0F,
                        0F,
                        progress.value * size.width,
                        size.height,
                        cornerRadius
                    )
                )
            }
            clipPath(clipPath, clipOp = ClipOp.Intersect) {
                drawRoundRect(
                    color = contentColor,
                    size = size,
                    cornerRadius = cornerRadius
                )
            }

            // dividers
            if (dividerSize != null) {
                // Half the smaller side gives the divider a pill shape.
                val dividerCornerRadius = CornerRadius(min(dividerSize.width, dividerSize.height) / 2F)
                // One divider sits on each inner level boundary; width 300 with maxLevel 3 gives
                // boundaries at 100 and 200. Each divider is drawn just left of its boundary, 1dp
                // away, and centred vertically.
                repeat(maxLevel - 1) {
                    val offsetX = size.width / maxLevel * (it + 1)
                    // Divider it (0-based) uses the selected color once the fill passes its index;
                    // at progress 0.5 with maxLevel 3, 1.5 exceeds both 0 and 1, so both dividers
                    // are selected.
                    val dividerColor = if (progress.value * maxLevel > it) {
                        colors.dividerColor
                    }
                    else {
                        colors.unselectedDividerColor
                    }

                    drawRoundRect(
                        color = dividerColor,
                        topLeft = Offset(
                            offsetX - dividerSize.width - 1F.dp.toPx(),
                            (size.height - dividerSize.height) / 2F
                        ),
                        size = dividerSize,
                        cornerRadius = dividerCornerRadius
                    )
                }
            }
        }
    }
}

/**
 * Previews three levels at level 1, with dividers off.
 */
@Preview(widthDp = 480, heightDp = 32)
@Composable
private fun SideToneProgressViewPreview() {
    QuantumTheme {
        SideToneProgressView(
            modifier = Modifier
                .padding(24.dp),
            currentLevel = 1,
            maxLevel = 3,
            dividerSize = null,
            onLevelChange = {}
        )
    }
}
