package com.galrifen.jbl.feature.cardordering.reorderable

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Drag state of a lazy list whose rows are reordered by long-press and drag.
 * [index] is the row being dragged (null when none), [offset] how far it is drawn from its slot.
 */
class ReorderableState internal constructor(val listState: LazyListState) {
    // Set on each composition by rememberReorderState, so a drag always calls the latest ones.
    internal var onMove: (Int, Int) -> Unit = { _, _ -> }
    internal var canDragFrom: (Int) -> Boolean = { true }
    internal var canDragTo: (Int) -> Boolean = { true }
    internal var onDragEnd: (Int, Int) -> Unit = { _, _ -> }

    var index by mutableStateOf<Int?>(null)
        private set

    private var startIndex = 0
    private var startOffset = 0
    private var dragged by mutableFloatStateOf(0f)

    val offset: Float?
        get() = index?.let { itemAt(it) }?.let { startOffset + dragged - it.offset }

    private fun itemAt(index: Int) = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }

    private fun itemUnder(y: Float, except: Int? = null): LazyListItemInfo? =
        listState.layoutInfo.visibleItemsInfo.firstOrNull {
            it.index != except && y >= it.offset && y < it.offset + it.size
        }

    internal fun start(y: Float) {
        val item = itemUnder(y) ?: return
        if (!canDragFrom(item.index)) return
        startIndex = item.index
        startOffset = item.offset
        dragged = 0f
        index = item.index
    }

    internal fun drag(dy: Float) {
        val from = index ?: return
        dragged += dy
        val item = itemAt(from) ?: return
        // The row moves once its middle passes over another row.
        val target = itemUnder(startOffset + dragged + item.size / 2f, except = from) ?: return
        if (!canDragTo(target.index)) return
        onMove(from, target.index)
        index = target.index
    }

    internal fun end() {
        val to = index ?: return
        index = null
        onDragEnd(startIndex, to)
    }
}

@Composable
fun rememberReorderState(
    onMove: (Int, Int) -> Unit,
    canDragFrom: (Int) -> Boolean,
    canDragTo: (Int) -> Boolean,
    onDragEnd: (Int, Int) -> Unit,
    listState: LazyListState = rememberLazyListState(),
): ReorderableState = remember(listState) { ReorderableState(listState) }.also {
    it.onMove = onMove
    it.canDragFrom = canDragFrom
    it.canDragTo = canDragTo
    it.onDragEnd = onDragEnd
}

/**
 * Put on the lazy list itself: a long press picks up the row under the finger.
 */
fun Modifier.reorderable(state: ReorderableState): Modifier = pointerInput(state) {
    detectDragGesturesAfterLongPress(
        onDragStart = { state.start(it.y) },
        onDrag = { change, amount ->
            change.consume()
            state.drag(amount.y)
        },
        onDragEnd = state::end,
        onDragCancel = state::end,
    )
}

/**
 * Put on a row: draws it [offset] pixels from its slot, or in place when null.
 */
fun Modifier.draggedItem(offset: Float?): Modifier = graphicsLayer {
    translationY = offset ?: 0f
}

fun <T> MutableList<T>.move(from: Int, to: Int) {
    if (from == to) return
    add(to, removeAt(from))
}
