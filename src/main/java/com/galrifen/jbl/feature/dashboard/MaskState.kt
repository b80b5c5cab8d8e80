/*
 * Holds the state for a step-by-step overlay over a scrollable screen: the target list, the
 * current index, measured pixel sizes and a clip path. Most of these fields are Compose state, so
 * writing them triggers recomposition. rememberMaskState keeps one instance per coroutine scope.
 * toNext and toPrevious move the index only within the list bounds. Two extension functions
 * convert between a Rect and a Position made of x, y, width and height.
 */
package com.galrifen.jbl.feature.dashboard

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import kotlinx.coroutines.CoroutineScope

class MaskState(
    val scrollState: ScrollState,
    val coroutineScope: CoroutineScope,
    val alpha: Float,
    val showAssistantsLine: Boolean,
    val popTipAnim: Boolean,
    val followColumnScroll: Boolean
) {

    val colorAssistLine = Color.Red
    val cornersPointColor = Color.Green
    val limitLineColor = Color.Green
    var rectAnimState by mutableStateOf(MaskAnimState.Ready)
    var popYAnimState by mutableStateOf(MaskAnimState.Ready)
    var clipPath by mutableStateOf(Path())
    /**
     * Both this map and targetList are plain fields rather than Compose state, so changing them
     * does not by itself trigger recomposition.
     */
    val positionMap = mutableMapOf<String, Position>()
    var targetList: List<TargetData> = emptyList()
    var currentIndex by mutableIntStateOf(0)

    var statusBarHeightPx by mutableFloatStateOf(0f)
    var realStatusBarHeightPx by mutableFloatStateOf(0f)
    var titleBarHeightPx by mutableFloatStateOf(0f)
    var columnMarginTopPx by mutableFloatStateOf(0f)
    var screenWidthPx by mutableFloatStateOf(0f)
    var screenHeightPx by mutableFloatStateOf(0f)
    /**
     * Derived on every read, for example 72 px of status bar plus 168 px of title bar gives 240
     * px; realStatusBarHeightPx is not part of the sum.
     */
    val topSafeHeight get() = statusBarHeightPx + titleBarHeightPx
    var spaceDpPx by mutableFloatStateOf(0f)

    var updateCount by mutableIntStateOf(0)

    fun reset() {
        currentIndex = 0
    }

    fun toNext() {
        // With an empty list the bound is -1, so the index stays at 0; with three targets it stops
        // at 2.
        if (currentIndex < targetList.size - 1)
            currentIndex++
    }

    fun toPrevious() {
        if (currentIndex > 0)
            currentIndex--
    }

    enum class MaskAnimState {
        Ready, Runing, Finish
    }

    interface Orientation {
        data object Bottom : Orientation
        data object Top : Orientation
    }

}

@Composable
fun rememberMaskState(
    scrollState: ScrollState,
    scope: CoroutineScope = rememberCoroutineScope(),
    alpha: Float = 0.7f,
    showAssistantsLine: Boolean = false,
    popTipAnim: Boolean = false,
    followColumnScroll: Boolean = false
): MaskState {
    // Keyed only on scope, so the remembered instance is reused and later changes to scrollState,
    // alpha or the flags are ignored until the scope changes.
    return remember(scope) {
        MaskState(
            scrollState = scrollState,
            coroutineScope = scope,
            alpha = alpha,
            showAssistantsLine = showAssistantsLine,
            popTipAnim = popTipAnim,
            followColumnScroll = followColumnScroll
        )
    }
}

fun Rect.toPosition(): Position {
    // Width and height are computed from the edges, so Rect(10, 20, 50, 80) becomes Position(10,
    // 20, 40, 60).
    return Position(x = this.left, y = this.top, w = this.right - this.left, h = this.bottom - this.top)
}

fun Position.toRect(): Rect{
    // This is the inverse of toPosition, so Position(10, 20, 40, 60) gives back Rect(10, 20, 50,
    // 80).
    return Rect(left = x, top = y, right = (x + w), bottom = (y + h))
}
