/*
 * Creates and remembers SheetState instances that are saved and restored through SheetState.Saver.
 * Also builds a nested-scroll connection that routes leftover scroll and fling from inner content
 * into the sheet's anchored draggable state. The connection reduces Velocity and Offset to one
 * axis, picked by the given orientation.
 */
package com.galrifen.jbl.feature.product.component

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity

@Composable
fun rememberModalBottomSheetState(confirmValueChange: (Boolean) -> Boolean = { true }) =
    rememberSheetState(
        confirmValueChange = confirmValueChange,
        initialValue = false
    )

@Composable
fun rememberSheetState(
    confirmValueChange: (Boolean) -> Boolean = { true },
    initialValue: Boolean = false
) = with(LocalDensity.current) {
    // Keyed on confirmValueChange, so passing a new lambda instance discards the remembered state
    // and builds a fresh one. The saver stores only the Boolean current value and rebuilds with
    // the current density.
    rememberSaveable(confirmValueChange, saver = SheetState.Saver(
        confirmValueChange = confirmValueChange,
        density = this,
    )) {
        SheetState(
            density = this,
            initialValue = initialValue,
            confirmValueChange = confirmValueChange,
        )
    }
}

@Suppress("unused")
fun ConsumeSwipeWithinBottomSheetBoundsNestedScrollConnection(
    sheetState: SheetState,
    orientation: Orientation,
    onFling: (velocity: Float) -> Unit
): NestedScrollConnection {
    fun Velocity.toFloat() = if (orientation == Orientation.Horizontal) x else y
    fun Float.toOffset(): Offset = if (orientation == Orientation.Horizontal) {
        Offset(this, 0f)
    } else {
        Offset(0f, this)
    }

    fun Offset.toFloat(): Float = if (orientation == Orientation.Horizontal) x else y

    return object : NestedScrollConnection {

        /**
         * Negative user-input deltas go to the sheet before the child scrolls. The part
         * dispatchRawDelta consumes is returned on the chosen axis.
         */
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val delta = available.toFloat()
            return if (delta < 0 && source == NestedScrollSource.UserInput) {
                sheetState.anchoredDraggableState.dispatchRawDelta(delta).toOffset()
            } else {
                Offset.Zero
            }
        }

        /**
         * Any user-input delta the child left unconsumed, of either sign, drags the sheet.
         */
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            return if (source == NestedScrollSource.UserInput) {
                sheetState.anchoredDraggableState.dispatchRawDelta(available.toFloat()).toOffset()
            } else {
                Offset.Zero
            }
        }

        /**
         * A negative fling while the sheet's offset exceeds its smallest anchor goes to onFling
         * and is fully claimed, so the child gets none. Otherwise nothing is consumed.
         */
        override suspend fun onPreFling(available: Velocity): Velocity {
            val toFling = available.toFloat()
            val currentOffset = sheetState.requireOffset()
            val minAnchor = sheetState.anchoredDraggableState.anchors.minAnchor()
            return if (toFling < 0 && currentOffset > minAnchor) {
                onFling(toFling)
                available
            } else {
                Velocity.Zero
            }
        }

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            // Leftover velocity after the child's fling always goes to onFling and is claimed
            // entirely.
            onFling(available.toFloat())
            return available
        }
    }
}
