/*
 * Supplies the default navigation transitions, used wherever no NavHostTransitions value is
 * provided for LocalNavHostTransitions; all four slide horizontally on one shared 200 ms linear
 * tween with no delay.
 */
package com.galrifen.jbl.core.ui

import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.IntOffset

private const val GOLDEN_RATIO = 0.382f
private const val DEFAULT_ANIMATION_DURATION = 200

val LocalNavHostTransitions: ProvidableCompositionLocal<NavHostTransitions> = staticCompositionLocalOf {
    val defaultAnimationTween = tween<IntOffset>(
        DEFAULT_ANIMATION_DURATION, 0, LinearEasing
    )
    NavHostTransitions(
        enterTransition = { slideInHorizontally(defaultAnimationTween) { it } },
        exitTransition = {
            slideOutHorizontally(defaultAnimationTween) {
                // Pushing moves the covered screen left by part of its width while the new one
                // enters from a full width right; for width 1000 this gives Math.round(-382.0) =
                // -382, and popping runs the same offsets in reverse.
                Math.round(-it * GOLDEN_RATIO)
            }
        },
        popEnterTransition = {
            slideInHorizontally(defaultAnimationTween) {
                Math.round(-it * GOLDEN_RATIO)
            }
        },
        popExitTransition = {
            slideOutHorizontally(defaultAnimationTween) { it }
        }
    )
}
