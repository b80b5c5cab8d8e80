/*
 * Draws a debug overlay for the mask on a full-size canvas: a 2dp outline around the animated
 * target rect plus a block of text listing the mask's index, list sizes, stored position and
 * scroll value, placed at the top of the scrolled column.
 */
package com.galrifen.jbl.feature.dashboard.mask

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Outlines the animated target rect and prints the current mask state as text.
@Composable
fun OobeAssistantInfo(state: MaskState, animRectData: Rect, measurer: TextMeasurer = rememberTextMeasurer()) {
    // The draw lambda is remembered against the state, rect and measurer, so it is rebuilt only
    // when one of those references changes.
    Canvas(modifier = Modifier.fillMaxSize(), onDraw = remember<DrawScope.() -> Unit>(state, animRectData, measurer) {
        {
            val animRect = animRectData.toPosition()
            // When followColumnScroll is set, the scroll value is subtracted from the top so the
            // outline moves with scrolled content; for example, y 500 with scroll 120 is drawn at
            // 380.
            drawRect(
                color = state.colorAssistLine,
                topLeft = Offset(animRect.x, animRect.y - if (state.followColumnScroll) state.scrollState.value else 0),
                size = Size(animRect.width, animRect.height),
                style = Stroke(width = 2.dp.toPx())
            )

            val text = buildString {
                append("currentIndex: ").append(state.currentIndex).append('\n')
                append("listSize: ").append(state.targetList.size.toString()).append('\n')
                append("positionMapSize: ").append(state.positionMap.size.toString()).append('\n')
                // currentIndex must be a valid index into targetList or this lookup throws.
                val cardTip = state.targetList[state.currentIndex]
                // If positionMap has no entry for the card name, the text shows "null".
                append("currentPosition: ").append(state.positionMap[cardTip.cardName].toString()).append('\n')
                append("scrollValue: ").append(state.scrollState.value.toString()).append('\n')
            }
            // The text is measured again on every draw.
            val measureResult = measurer.measure(text, TextStyle(fontSize = 12.sp, color = state.cornersPointColor))
            // The text sits 16dp from the left, at the top of scrolledColumnRect.
            drawText(measureResult, topLeft = Offset(16.dp.toPx(), state.scrolledColumnRect.top))
        }
    })
}
