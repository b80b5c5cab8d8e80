/*
 * Draws a horizontal bar split into two colors, with a marker sitting on the split point that
 * shows currentLevel as a fraction of maxLevel. The composable first validates the levels, then
 * animates the level change and converts the fixed dp sizes to pixels. A Canvas then paints the
 * left part of the track, the right part, the marker's backing and the marker bar, in that order,
 * so each later shape covers the earlier ones.
 */
package com.galrifen.jbl.feature.gamechatbalance

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
fun GameChatBalanceProgress(
    gameColor: Color = QuantumTheme.colorScheme.success,
    chatColor: Color = QuantumTheme.colorScheme.bluetooth,
    anchorBackgroundColor: Color = QuantumTheme.colorScheme.fgWh,
    anchorColor: Color = QuantumTheme.colorScheme.bg6,
    currentLevel: Int,
    maxLevel: Int,
    modifier: Modifier
) {
    // These checks run during composition and throw on bad input; currentLevel may be anywhere
    // from 0 to maxLevel inclusive.
    if (maxLevel <= 0) throw IllegalStateException("Unexpected max level = $maxLevel")
    if (currentLevel < 0 || currentLevel > maxLevel) throw IllegalStateException("Unexpected current level = $currentLevel")
    // The animated float lets the marker glide between whole levels rather than jump.
    val animatedLevel by animateFloatAsState(
        targetValue = currentLevel.toFloat(),
        label = "GameChatBalanceProgressView-currentLevel"
    )
    val density = LocalDensity.current
    val progressHeightPx = with(density) { 4.dp.toPx() }
    val totalWidthPx = with(density) { 14.dp.toPx() }
    val margin = totalWidthPx / 2
    val indicatorCornerRadius = with(density) { 2.25.dp.toPx() }
    val anchorWidth = with(density) { 2.25.dp.toPx() }
    val anchorHeight = with(density) { 9.dp.toPx() }
    // Gives a fraction from 0 to 1; for example, level 1 of 2 gives 0.5.
    val progress = (animatedLevel * 1f) / maxLevel

    Canvas(
        modifier = modifier.requiredHeight(18.dp)
    ) {
        // With a 114 px width and a 14 px marker, availableWidth is 100, anchorX at 0.5 is 50, and
        // offsetX is 57, which is the center of a marker drawn from 50 to 64.
        val availableWidth = size.width - totalWidthPx
        val anchorX = availableWidth * progress
        val offsetX = margin + anchorX
        val progressLeft = margin
        val progressRight = size.width - margin
        val radiusValue = progressHeightPx / 2
        // Centers the 4dp track in the 18dp height, so the track starts 7dp down.
        val topY = (size.height - progressHeightPx) / 2
        
        // The track is drawn in game color left of the anchor and in chat color right of it
        clipRect(
            left = progressLeft, right = offsetX, top = 0f, bottom = size.height
        ) {
            drawRoundRect(
                color = gameColor,
                topLeft = Offset(progressLeft, topY),
                size = Size(availableWidth, progressHeightPx),
                cornerRadius = CornerRadius(radiusValue, radiusValue)
            )
        }
        clipRect(
            left = offsetX, right = progressRight, top = 0f, bottom = size.height
        ) {
            drawRoundRect(
                color = chatColor,
                topLeft = Offset(progressLeft, topY),
                size = Size(availableWidth, progressHeightPx),
                cornerRadius = CornerRadius(radiusValue, radiusValue)
            )
        }
        // The marker's backing starts at anchorX rather than offsetX, which keeps it centered on
        // the color split.
        drawRoundRect(
            color = anchorBackgroundColor,
            topLeft = Offset(anchorX, 0f),
            size = Size(totalWidthPx, size.height),
            cornerRadius = CornerRadius(indicatorCornerRadius, indicatorCornerRadius)
        )
        // Centers the 9dp bar vertically, 4.5dp from the top.
        val anchorY = (size.height - anchorHeight) / 2
        drawRoundRect(
            color = anchorColor,
            topLeft = Offset(anchorX + (totalWidthPx - anchorWidth) / 2, anchorY),
            size = Size(anchorWidth, anchorHeight),
            cornerRadius = CornerRadius(anchorWidth / 2, anchorWidth / 2)
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun GameChatBalanceProgressPreview() {
    QuantumTheme {
        GameChatBalanceProgress(currentLevel = 1, maxLevel = 2, modifier = Modifier)
    }
}
