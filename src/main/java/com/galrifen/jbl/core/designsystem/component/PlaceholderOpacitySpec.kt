/*
 * Chooses the placeholder's opacity animation from the segment's start and target phases. Three
 * listed phase pairs get short linear fades, and every other pair gets a spring.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

/** A spec for placeholder opacity of an input field. */
object PlaceholderOpacitySpec {
  @Composable
  operator fun invoke(
    segment: Transition.Segment<InputPhase>,
  ): FiniteAnimationSpec<Float> {
    return when {
      // Focused to UnfocusedEmpty fades linearly over 67 ms with no delay.
      with(segment) { InputPhase.Focused isTransitioningTo InputPhase.UnfocusedEmpty } -> {
        tween(67, easing = LinearEasing)
      }
      with(segment) { InputPhase.UnfocusedEmpty isTransitioningTo InputPhase.Focused } ||
              with(segment) { InputPhase.UnfocusedNotEmpty isTransitioningTo InputPhase.UnfocusedEmpty } -> {
        // Waits 67 ms, then fades for 83 ms, so it ends at 150 ms.
        tween(83, 67, LinearEasing)
      }
      else -> {
        // Default spring for every other phase pair.
        spring()
      }
    }
  }
}
