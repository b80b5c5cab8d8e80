package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

/** A spec for label progress of an input field. */
object LabelProgressSpec {
  @Composable
  operator fun invoke(
    segment: Transition.Segment<InputPhase>,
  ): FiniteAnimationSpec<Float> {
    // The segment is ignored, so every phase change takes 150 ms with default easing.
    return tween(150)
  }
}
