/*
 * Renders a horizontal balance slider in which a draggable anchor splits a rounded bar into a
 * chat-colored segment on the left and a game-colored segment on the right, with chat and game
 * icons that fade in or out near the ends. The caller owns the value: dragging reports a new
 * fraction through onValueChange, and the bar moves only once the caller passes that fraction back
 * as percent. drawAnchorView places the anchor for the current fraction and returns its left and
 * right edges, which the canvas uses to size the two segments. detectHorizontalDragGestures
 * reports each gesture's first touch before the drag slop is passed, so the slider can decide
 * whether that touch grabs the anchor.
 */
package com.galrifen.jbl.feature.gamechatbalance

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.Chat
import com.galrifen.jbl.core.designsystem.icon.Game
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

import timber.log.Timber

import kotlin.math.abs

/**
 * Fade-in and fade-out time, in milliseconds, for both end icons.
 */
private const val DURATION_MILLIS = 200

@Composable
fun GameChatBalanceProgress3(
    percent: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    chatBackgroundColor: Color = Color(0xFF2145D2),
    gameBackgroundColor: Color = Color(0xFF9F02AA),
    anchorBackgroundColor: Color = QuantumTheme.colorScheme.fg1,
    anchorColor: Color = QuantumTheme.colorScheme.fgDisable,
    anchorFocusColor: Color = QuantumTheme.colorScheme.fg3,
    chatIcon: ImageVector = QuantumIcons.Chat,
    gameIcon: ImageVector = QuantumIcons.Game,
) {
    // NaN also fails the range check, so any value outside 0..1, including NaN, throws
    // IllegalStateException during composition.
    if (!(percent in 0f..1f)) error("Unexpected percent = $percent")
    val cornerPx = with(LocalDensity.current) { 8.dp.toPx() }
    // Local copy of percent that drawing and icon visibility read; the effect below overwrites it
    // whenever the caller supplies a different percent.
    val mPercent = remember { mutableFloatStateOf(percent) }
    LaunchedEffect(percent) {
        mPercent.floatValue = percent
    }
    // The pointerInput block below is keyed on Unit and is not relaunched on recomposition, so it
    // reads the fraction through this delegated state to see the latest value rather than the one
    // captured when the block started.
    val animatedPercent by rememberUpdatedState(mPercent.floatValue)


    // True while a drag that began on the anchor is in progress; it also switches the anchor to
    // its taller, focus-colored look.
    val mDraggingState = remember { mutableStateOf(false) }
    val anchorViewWidth = 10.dp
    BoxWithConstraints(
        modifier = modifier,
        propagateMinConstraints = false,
        contentAlignment = Alignment.Center,
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .border(1.dp, QuantumTheme.colorScheme.bg1, RoundedCornerShape(8.dp))
                .background(QuantumTheme.colorScheme.bg2, RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .pointerInput(Unit) {
                    // Horizontal travel of the anchor's left edge, in pixels; read once when the
                    // gesture block starts.
                    val range = size.width - anchorViewWidth.toPx()
                    // Pixel x of the anchor's left edge for the current fraction, the same
                    // position drawAnchorView computes.
                    fun newPercent() = animatedPercent * range
                    val halfViewWidth = anchorViewWidth.toPx() / 2
                    detectHorizontalDragGestures(
                        onTouchDown = {
                            // Dragging only starts when the touch lands near the anchor.
                            val leftTouchPercent = newPercent()
                            if (abs(leftTouchPercent - it.x) < 50.dp.toPx()) {
                                mDraggingState.value = true
                            } else mDraggingState.value = false
                        },
                        onHorizontalDrag = { change, _ ->
                            if (mDraggingState.value) {
                                val touchPoint = change.position.x
                                // Treats the touch as the anchor's center: with a 200px bar and a
                                // 10px anchor, range is 190 and half is 5, so a touch at x=100
                                // gives 95/190 = 0.5, and a touch at x=2 goes negative and is
                                // clamped to 0.
                                val leftPercent = (touchPoint - halfViewWidth) / (range)
                                onValueChange(leftPercent.coerceIn(0f, 1f))
                                change.consume()
                                mDraggingState.value = true
                            }
                        },
                        onDragEnd = {
                            mDraggingState.value = false
                        },
                        onDragCancel = {
                            mDraggingState.value = false
                        }
                    )
                }
        ) {
            // The anchor is drawn first; the two segments stop at its edges, so painting them
            // afterwards does not cover it.
            val anchorWidthPair = drawAnchorView(
                mPercent.floatValue,
                anchorBackgroundColor,
                anchorColor,
                anchorFocusColor,
                anchorViewWidth,
                mDraggingState.value
            )
            // The chat segment runs from the left border up to the anchor's left edge.
            val triggerWidth = anchorWidthPair.first + 0f
            val chatRectWidth: Float = triggerWidth.coerceIn(0f, size.width)
            val chatRectHeight = size.height
            drawRoundRect(
                color = chatBackgroundColor,
                topLeft = Offset(0f, 0f),
                size = Size(chatRectWidth, chatRectHeight),
                cornerRadius = CornerRadius(cornerPx)
            )

            // The game segment starts at the anchor's right edge and fills the rest: with a 200px
            // canvas and the anchor at 95..105, it is 95px wide.
            val gameRectTopLeftX = anchorWidthPair.second
            val gameWidth = (size.width - gameRectTopLeftX).coerceIn(0f, size.width)
            val gameBgHeight = size.height
            drawRoundRect(
                color = gameBackgroundColor,
                topLeft = Offset(gameRectTopLeftX, 0f),
                size = Size(gameWidth, gameBgHeight),
                cornerRadius = CornerRadius(cornerPx)
            )
        }
        val boxWidth = with(LocalDensity.current) { maxWidth.toPx() }
        // Unlike the drag math, this scales by the full box width, not by the anchor's travel
        // range.
        val xPercent = mPercent.floatValue * boxWidth
        // Each icon hides once the fraction's position comes within 25dp of its own end; on a
        // 200dp box, 0.1 gives 20dp, so the chat icon fades out.
        val firstLimit = with(LocalDensity.current) { 25.dp.toPx() }
        val secondLimit = boxWidth - with(LocalDensity.current) { 25.dp.toPx() }
        Row(
            modifier = Modifier.padding(horizontal = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            AnimatedVisibility(
                visible = xPercent > firstLimit,
                enter = fadeIn(tween(DURATION_MILLIS)),
                exit = fadeOut(tween(DURATION_MILLIS)),
            ) {
                Icon(
                    imageVector = chatIcon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
            }

            // The weighted spacer takes the leftover width, pushing the game icon to the far end
            // of the row.
            Spacer(modifier = Modifier.weight(1f))
            AnimatedVisibility(
                visible = xPercent < secondLimit,
                enter = fadeIn(tween(DURATION_MILLIS)),
                exit = fadeOut(tween(DURATION_MILLIS)),
            ) {
                Icon(
                    imageVector = gameIcon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}

/**
 * Draws a vertical pill with a narrower bar centered inside it; the pill is 6dp wide, its height
 * is 70% of the canvas, or 90% while dragging, and the bar is 2.25dp by 9dp. Returns the anchor's
 * left and right x edges, which are 10dp apart at the default width.
 */
private fun DrawScope.drawAnchorView(
    percent: Float,
    anchorBackgroundColor: Color,
    anchorColor: Color,
    anchorFocusColor: Color,
    anchorViewWidth: Dp,
    isDragging: Boolean,
): Pair<Float, Float> {
    val width = anchorViewWidth.toPx()
    val height = 6.dp.toPx()
    val textViewHeightFactor = if (isDragging) 0.9f else 0.7f
    val textViewWidth: Float = size.height * textViewHeightFactor
    val textViewHeight = 2.25f.dp.toPx()

    val anchorHeight = 9.dp.toPx()

    val maxX = size.width - width
    // The left edge travels over width minus anchor width: a 200px canvas with a 10px anchor at
    // 0.5 gives 95.
    val newFillPercent = percent * maxX
    // The clamp keeps the anchor inside the canvas even if percent were outside 0..1.
    val triggerWidth = (newFillPercent).coerceIn(0f, size.width - width)

    val startX = triggerWidth
    val startY = (size.height - textViewWidth) / 2
    drawRoundRect(
        color = anchorBackgroundColor,
        topLeft = Offset(startX + (width - height) / 2, startY),
        size = Size(height, textViewWidth),
        cornerRadius = CornerRadius(textViewHeight)
    )


    // Only the inner bar changes color; the pill keeps anchorBackgroundColor in both states.
    val triggerFillAnchorColor = if (isDragging) anchorFocusColor else anchorColor
    drawRoundRect(
        color = triggerFillAnchorColor,
        topLeft = Offset(startX + (width - textViewHeight) / 2, (size.height - anchorHeight) / 2),
        size = Size(textViewHeight, anchorHeight),
        cornerRadius = CornerRadius(textViewHeight)
    )

    return Pair(startX, startX + width)
}


/**
 * Works like Compose's horizontal drag detector but adds onTouchDown, which runs on every first
 * down before the touch slop is checked, even if no drag follows.
 */
suspend fun PointerInputScope.detectHorizontalDragGestures(
    onTouchDown: (down: Offset) -> Unit = {},
    onDragStart: (down: Offset) -> Unit = {},
    onDragEnd: () -> Unit = { },
    onDragCancel: () -> Unit = { },
    onHorizontalDrag: (change: PointerInputChange, dragAmount: Float) -> Unit,
) {
    awaitEachGesture {
        val down = awaitFirstDown()
        var overSlop = 0f
        onTouchDown(down.position)
        // The slop callback consumes each qualifying change and keeps the distance moved past the
        // slop, which becomes the first drag amount.
        val drag = awaitHorizontalTouchSlopOrCancellation(down.id) { change, over ->
            change.consume()
            overSlop = over
        }
        if (drag != null) {
            onDragStart(drag.position)
            onHorizontalDrag(drag, overSlop)
            // horizontalDrag returns true when the pointer lifts normally and false when the drag
            // is cancelled, which selects between end and cancel.
            if (horizontalDrag(drag.id) {
                    onHorizontalDrag(it, it.positionChange().x)
                    it.consume()
                }
            ) {
                onDragEnd()
            } else {
                onDragCancel()
            }
        } else {
            // A tap that lifts before passing the slop, or a gesture whose slop phase is
            // cancelled, ends here, so the slider's dragging flag is cleared in this case too.
            onDragCancel()
        }
    }
}

/**
 * Returns a Timber tree tagged with this component's name.
 */
private fun getLogger() = Timber.tag("GameChatBalanceProgress3")


@ThemePreviews
@Composable
private fun GameChatBalanceProgress3Preview() {
    QuantumTheme {
        // The preview stores the value itself and writes every reported fraction back, so the
        // anchor follows the drag on a 200dp by 32dp bar.
        var percent by remember { mutableFloatStateOf(0.5f) }
        GameChatBalanceProgress3(
            percent = percent,
            onValueChange = { percent = it },
            modifier = Modifier.size(200.dp, 32.dp),
        )
    }
}
