/*
 * Draws a horizontal level indicator of maxLevel + 1 evenly spaced marks. The mark at the current
 * level is a full-height 2dp rounded bar, and the others are 1dp lines inset at top and bottom.
 * The level is validated, animated as an integer, then read inside the Canvas draw block, so the
 * highlight steps across the marks as it changes.
 */
package com.galrifen.jbl.feature.gamechatbalance

import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
fun GameChatBalanceProgressView(
    currentLevel: Int,
    maxLevel: Int,
    modifier: Modifier,
) {
    // maxLevel is the divisor of the gap computed below, so it must be positive. Both checks run
    // on the raw parameter before animation and throw IllegalStateException on failure.
    check(maxLevel > 0) { "Unexpected max level = $maxLevel" }
    check(currentLevel in 0..maxLevel) { "Unexpected current level = $currentLevel" }

    val density = LocalDensity.current
    val barWidth = with(density) { 2.dp.toPx() }
    val lineWidth = with(density) { 1.dp.toPx() }
    val lineInset = with(density) { 1.dp.toPx() }
    val color = LocalContentColor.current
    // Shadows the parameter. The animated value moves through intermediate integers, so the
    // highlight can pass over the marks between the old and new level.
    val currentLevel by animateIntAsState(
        targetValue = currentLevel,
        label = "GameChatBalanceProgressView-currentLevel",
    )

    // Draw the progress inside a Canvas with custom drawing logic.
    Canvas(
        modifier = modifier,
    ) {
        val canvasWidth = size.width
        val canvasHeight = size.height
        val bars = maxLevel + 1
        // The width left after all bars is split into maxLevel equal gaps, so the first mark
        // starts at 0 and the last ends at the right edge. In the preview, a width of 120dp with
        // maxLevel 2 gives 3 bars and a gap of (120 − 6) / 2 = 57dp, placing bars at 0, 59 and
        // 118dp.
        val spaceBetweenBars = (canvasWidth - (bars * barWidth)) / maxLevel

        for (index in 0 until bars) {
            if (currentLevel == index) {
                drawRoundRect(
                    color = color,
                    topLeft = Offset(index * (barWidth + spaceBetweenBars), 0f),
                    size = Size(barWidth, canvasHeight),
                    cornerRadius = CornerRadius(barWidth / 2),
                )
            } else {
                // Centers the thinner line within its bar's slot; with a 2dp bar and a 1dp line,
                // it sits 0.5dp right of the slot start.
                val leftOffset = (index * (barWidth + spaceBetweenBars)) +
                        ((barWidth - lineWidth) / 2)
                // The line is shortened by lineInset at top and bottom, so it reads as shorter
                // than the highlighted bar.
                val topOffset = lineInset
                drawRoundRect(
                    color = color,
                    topLeft = Offset(leftOffset, topOffset),
                    size = Size(lineWidth, canvasHeight - (lineInset * 2)),
                    cornerRadius = CornerRadius(lineWidth / 2),
                )
            }
        }
    }
}

/**
 * Previews three levels with the middle one highlighted.
 */
@ThemePreviews
@Composable
private fun GameChatBalanceProgressViewPreview() {
    QuantumTheme {
        GameChatBalanceProgressView(
            currentLevel = 1,
            maxLevel = 2,
            modifier = Modifier.width(120.dp)
        )
    }
}
