/*
 * Draws two horizontal balance indicators in Compose, plus previews for each. The first splits a
 * thin bar at a point proportional to an animated level: the left part is one colour, the rest
 * another, and a vertical anchor sits at the split. The second spaces tick marks evenly across the
 * available width and slides a wider, brighter marker onto the tick at the given index. The ticks
 * and marker are drawn through a shared rounded-rectangle helper on the Android native canvas,
 * with the marker's paint forced opaque first.
 */
package com.galrifen.jbl.feature.dashboard

import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import timber.log.Timber

/**
 * Each access returns a Timber tree tagged with this view's tag.
 */
private val logger: Timber.Tree
    get() = Timber.tag("GameChatBalanceProgress")

@Composable
fun DashBoardGameChatBalanceProgress(
    gameColor: Color = QuantumTheme.colorScheme.success,
    chatColor: Color = QuantumTheme.colorScheme.bluetooth,
    anchorBackgroundColor: Color = QuantumTheme.colorScheme.fg3,
    anchorColor: Color = QuantumTheme.colorScheme.fg3,
    currentLevel: Int,
    maxLevel: Int,
    modifier: Modifier
) {
    // Throws IllegalStateException before any drawing; a positive maxLevel keeps the division
    // below finite.
    check(maxLevel > 0) { "Unexpected max level = $maxLevel" }
    // Keeps the target ratio within 0 to 1, so the split never leaves the bar.
    check(currentLevel in 0..maxLevel) { "Unexpected current level = $currentLevel" }

    // Sizes are given in dp and turned into pixels at the current density; a zero corner radius
    // gives square anchor corners.
    val progressThickness = with(LocalDensity.current) { 4.dp.toPx() }
    val anchorBorderThickness = with(LocalDensity.current) { 1.dp.toPx() }
    val anchorCornerRadius = with(LocalDensity.current) { 0.dp.toPx() }
    val anchorWidth = with(LocalDensity.current) { 1.dp.toPx() }
    val anchorHeight = with(LocalDensity.current) { 8.dp.toPx() }
    // Eases from the previously shown level to the new one; progressFactor is recomputed on each
    // animation frame.
    val currentProgressAnimatable = animateFloatAsState(
        targetValue = currentLevel.toFloat(),
        label = "GameChatBalanceProgressView-currentLevel"
    )
    val progressFactor: Float =
        1f * currentProgressAnimatable.value / maxLevel

    // requiredHeight forces 8dp whatever the parent allows, so the 8dp anchor spans the full
    // height.
    Canvas(
        modifier = modifier
            .requiredHeight(8.dp)
    ) {
        // One border thickness is reserved so the anchor at either end stays inside the canvas.
        // Example with a 3px border, width 303 and level 4 of 16: bar width 300, progressWidth 75,
        // split at 76.5.
        val progressBarWidth = size.width - anchorBorderThickness
        val borderPadding = anchorBorderThickness / 2f
        val dx = anchorBorderThickness / 2f
        val progressWidth = progressBarWidth * progressFactor
        val currentWidth = progressWidth + anchorBorderThickness / 2f

        // Both colour segments draw the whole bar width, and clipping decides what shows. The game
        // colour is visible from the half-border inset up to the split.
        clipRect(
            left = anchorBorderThickness / 2,
            top = 0f,
            right = currentWidth,
            bottom = size.height
        ) {
            drawRoundRect(
                color = gameColor,
                topLeft = Offset(borderPadding, (size.height - progressThickness) / 2f),
                size = Size(progressBarWidth, progressThickness),
                cornerRadius = CornerRadius(0f, 0f)
            )
        }

        // The chat colour fills from the split to the far inset, so the two clips meet exactly at
        // currentWidth.
        clipRect(
            left = currentWidth,
            top = 0f,
            right = size.width - anchorBorderThickness / 2,
            bottom = size.height
        ) {
            drawRoundRect(
                color = chatColor,
                topLeft = Offset(dx, (size.height - progressThickness) / 2f),
                size = Size(progressBarWidth, progressThickness),
                cornerRadius = CornerRadius(0f, 0f)
            )
        }

        // Starts at progressWidth and is one border thick, so it is centred on the split at
        // progressWidth plus half a border.
        drawRoundRect(
            color = anchorBackgroundColor,
            topLeft = Offset(progressWidth, 0f),
            size = Size(anchorBorderThickness, size.height),
            cornerRadius = CornerRadius(anchorCornerRadius, anchorCornerRadius)
        )

        // Centres the anchor inside its background strip. With the default 1dp width equal to the
        // border, the horizontal offset is zero.
        drawRoundRect(
            color = anchorColor,
            topLeft = Offset(
                progressWidth + (anchorBorderThickness - anchorWidth) / 2f,
                (size.height - anchorHeight) / 2f
            ),
            size = Size(anchorWidth, anchorHeight),
            cornerRadius = CornerRadius(0f, 0f)
        )
    }
}

@Composable
fun GameChatBalanceProgressStyle2(
    modifier: Modifier,
    currentValue: Int,
    maxCount: Int
) {
    BoxWithConstraints(modifier) {
        val graduationWidth = with(LocalDensity.current) { 1.dp.toPx() }
        val graduationHeight = with(LocalDensity.current) { 6.dp.toPx() }
        val rxry = with(LocalDensity.current) { 1.dp.toPx() }
        // Available width from the incoming constraints, in pixels.
        val maxWith = with(LocalDensity.current) { maxWidth.toPx() }
        // This gap makes maxCount ticks span exactly maxWith. It is recomputed only when maxWith
        // or maxCount changes.
        val space = remember(maxWith, maxCount) {
            (maxWith - maxCount * graduationWidth) / (maxCount - 1)
        }
        val selectItemWidth = with(LocalDensity.current) { 3.dp.toPx() }
        val selectItemHeight = with(LocalDensity.current) { 10.dp.toPx() }
        val totalWidth = maxCount * graduationWidth + (maxCount - 1) * space
        // Centres the wider marker over tick number currentValue, counting from 0. With 300px, 30
        // ticks of 1px and value 12: space is about 9.31, so the step is 10.31 and x is about
        // 122.8.
        val selectItemPositionX = remember(currentValue, graduationWidth, space, selectItemWidth) {
            currentValue * (graduationWidth + space) - (selectItemWidth - graduationWidth) / 2
        }
        // The marker glides between ticks whenever currentValue or the spacing changes.
        val selectItemPositionXAnimatable = animateFloatAsState(
            targetValue = selectItemPositionX,
            label = "selectItemPositionX"
        )
        val fill = QuantumTheme.colorScheme.fgWh
        val graduation = QuantumTheme.colorScheme.fg4

        // Kept across recompositions and rebuilt only when the theme colour changes.
        val graduationPaint = remember(graduation) {
            Paint().apply {
                color = graduation.toArgb()
            }
        }
        val fillPaint = remember(fill) {
            Paint().apply {
                color = fill.toArgb()
            }
        }

        Canvas(modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)) {
            // The helpers extend android.graphics.Canvas, so drawing goes through the native
            // canvas.
            val paintCanvas = drawContext.canvas.nativeCanvas
            // Centres the run of ticks; since totalWidth equals maxWith, this is zero when the
            // canvas is exactly the constraint width.
            val xStart = (size.width - totalWidth) / 2f
            // Top edge that vertically centres each tick.
            val yCenter = (size.height - graduationHeight) / 2f
            for (i in 0 until maxCount) {
                val px = i * (graduationWidth + space)
                paintCanvas.drawGraduation(
                    xStart + px,
                    yCenter,
                    graduationWidth,
                    graduationHeight,
                    rxry,
                    graduationPaint
                )
                // Lifts the taller marker by half the height difference so it is centred on the
                // ticks.
                paintCanvas.drawMiddleGraduation(
                    xStart + selectItemPositionXAnimatable.value,
                    yCenter - (selectItemHeight - graduationHeight) / 2f,
                    selectItemWidth,
                    selectItemHeight,
                    0f,
                    fill,
                    fillPaint
                )
            }
        }
    }
}

/**
 * Sets colour, anti-aliasing and full alpha on the given Paint, changing it in place, before
 * drawing. Alpha is set after colour, so it overrides any transparency in the colour.
 */
private fun Canvas.drawMiddleGraduation(
    x: Float,
    y: Float,
    w: Float,
    h: Float,
    rxry: Float = 1f,
    color: Color,
    paint: Paint
) {
    paint.color = color.toArgb()
    paint.isAntiAlias = true
    paint.alpha = 255
    drawGraduation(x, y, w, h, rxry, paint)
}

/**
 * Draws a rectangle from its top-left corner and size, with equal corner radii on both axes.
 */
private fun Canvas.drawGraduation(
    x: Float,
    y: Float,
    w: Float,
    h: Float,
    rxry: Float,
    paint: Paint
) {
    drawRoundRect(x, y, x + w, y + h, rxry, rxry, paint)
}


/**
 * Shows 30 ticks with the marker on the thirteenth, since the index counts from 0.
 */
@Preview("GameChatBalanceProgressStyle2Preview")
@Composable
private fun GameChatBalanceProgressStyle2Preview() {
    QuantumTheme {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            GameChatBalanceProgressStyle2(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(12.dp)
                        .requiredHeight(32.dp),
                currentValue = 12,
                maxCount = 30
            )
        }
    }
}

/**
 * Level 4 of 16 places the split a quarter of the way along.
 */
@Preview("GameChatBalanceProgressPreview")
@Composable
private fun GameChatBalanceProgressPreview() {
    QuantumTheme {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            DashBoardGameChatBalanceProgress(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                maxLevel = 16,
                currentLevel = 4
            )
        }
    }
}
