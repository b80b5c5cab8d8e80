package com.galrifen.jbl.feature.product.component

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * Used for every animated settle, show and hide.
 */
internal val BottomSheetAnimationSpec: AnimationSpec<Float> = tween(
    durationMillis = 300,
    easing = FastOutSlowInEasing
)

/**
 * true is shown and false is hidden, as show and hide use them. The default initialValue is true,
 * whereas rememberSheetState defaults to false.
 */
class SheetState(
    density: Density,
    initialValue: Boolean = true,
    confirmValueChange: (Boolean) -> Boolean = { true },
) {

    /**
     * The current value of the sheet.
     */
    val currentValue: Boolean get() = anchoredDraggableState.currentValue

    /**
     * The target value of the bottom sheet state.
     *
     * If a swipe is in progress, this is the value that we are animating towards. Otherwise, it
     * is the same as the current value.
     */
    val targetValue: Boolean get() = anchoredDraggableState.targetValue

    /**
     * Indicates whether the bottom sheet is visible, i.e. whether the current value is true.
     */
    val isVisible: Boolean get() = currentValue

    fun requireOffset(): Float = anchoredDraggableState.requireOffset()

    /**
     * True once the sheet has been measured and its shown anchor exists.
     */
    val hasExpandedState: Boolean get() = anchoredDraggableState.anchors.hasAnchorFor(true)

    /**
     * Fully expand the bottom sheet with animation and suspend until it is fully expanded or
     * animation has been cancelled.
     */
    suspend fun show() = animateTo(true)

    /**
     * Fully collapse the bottom sheet with animation and suspend until it is fully collapsed or
     * animation has been cancelled.
     */
    suspend fun hide() = animateTo(false)

    // Defaults to the last drag velocity, so an animation that follows a drag keeps its momentum.
    internal suspend fun animateTo(
        targetValue: Boolean,
        velocity: Float = anchoredDraggableState.lastVelocity,
    ) = anchoredDraggableState.animateTo(targetValue, velocity)

    internal suspend fun snapTo(targetValue: Boolean) = anchoredDraggableState.snapTo(targetValue)

    internal suspend fun settle(velocity: Float) {
        anchoredDraggableState.settle(velocity)
    }

    /**
     * The current position (in pixels) of the bottom sheet.
     */
    internal val offset: Float? get() = anchoredDraggableState.offset

    // The thresholds are lambdas, so they are converted with the density captured at construction
    // each time they are read. At density 2.0 they are 112px and 250px.
    internal var anchoredDraggableState =
        AnchoredDraggableState(
            initialValue = initialValue,
            positionalThreshold = { with(density) { 56.dp.toPx() } },
            velocityThreshold = { with(density) { 125.dp.toPx() } },
            animationSpec = BottomSheetAnimationSpec,
            confirmValueChange = confirmValueChange
        )

    // Only currentValue is saved, so an offset or target mid-swipe is lost and restore starts at
    // the last settled value. Density and confirmValueChange come from the restoring caller.
    companion object {
        /**
         * The default [Saver] implementation for [SheetState].
         */
        fun Saver(
            confirmValueChange: (Boolean) -> Boolean,
            density: Density,
        ): Saver<SheetState, Boolean> =
            Saver(
                save = { it.currentValue },
                restore = { savedValue ->
                    SheetState(
                        density = density,
                        initialValue = savedValue,
                        confirmValueChange = confirmValueChange,
                    )
                }
            )
    }
}
