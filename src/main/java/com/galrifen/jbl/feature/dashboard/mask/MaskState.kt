/*
 * Holds the state of a tip mask over a scrolling column: positions stored by string key, an
 * ordered list of card tips with a current index, and two animation states. All of these are
 * Compose snapshot state, so changes to them trigger recomposition, and the step functions keep
 * the index inside the list's bounds.
 */
package com.galrifen.jbl.feature.dashboard.mask

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

/**
 * Converts a size-based position to an edge-based rect, so Position(10, 20, 30, 40) gives Rect(10,
 * 20, 40, 60), and toPosition reverses it.
 */
fun Position.toRect() = Rect(x, y, x + width, y + height)
fun Rect.toPosition() = Position(left, top, right - left, bottom - top)

@Composable
fun rememberMaskState(
    scrollState: ScrollState,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    alpha: Float = 0.7f,
    popTipAnim: Boolean = false,
    followColumnScroll: Boolean = true,
    showAssistantInfo: Boolean = false,
    colorAssistLine: Color = Color.Red,
    cornersPointColor: Color = Color.Green,
): MaskState {
    // Keyed only on the coroutine scope, so later changes to scrollState, alpha or the flags keep
    // the first instance until the scope changes.
    return remember(coroutineScope) {
        MaskState(
            scrollState = scrollState,
            coroutineScope = coroutineScope,
            alpha = alpha,
            popTipAnim = popTipAnim,
            followColumnScroll = followColumnScroll,
            showAssistantInfo = showAssistantInfo,
            colorAssistLine = colorAssistLine,
            cornersPointColor = cornersPointColor
        )

    }
}


class MaskState(
    val scrollState: ScrollState,
    val coroutineScope: CoroutineScope,
    val alpha: Float,
    val popTipAnim: Boolean,
    val followColumnScroll: Boolean,
    val showAssistantInfo: Boolean,
    val colorAssistLine: Color,
    val cornersPointColor: Color,
) {

    var rectAnimState by mutableStateOf(MaskAnimState.Ready)
    var popYAnimState by mutableStateOf(MaskAnimState.Ready)

    val positionMap = mutableStateMapOf<String, Position>()
    val targetList = mutableStateListOf<CardTip>()
    var currentIndex by mutableIntStateOf(0)
    var scrolledColumnRect by mutableStateOf(Rect.Zero)

    fun toNext() {
        // Stops at the last tip. On an empty list size - 1 is -1, so the index stays 0.
        if (currentIndex < targetList.size - 1) {
            currentIndex++
        }
    }

    fun toPrevious() {
        if (currentIndex > 0) {
            currentIndex--
        }
    }

    /**
     * Only rewinds the index. Targets, positions and animation states are kept.
     */
    fun reset() {
        currentIndex = 0
    }
}
