package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** A spec for label text style color of an input field. */
object LabelTextStyleColorSpec {
  @Composable
  operator fun invoke(
    segment: Transition.Segment<InputPhase>,
  ): FiniteAnimationSpec<Color> {
    // The segment is ignored, so every phase change uses this 150 ms tween with default easing.
    return tween(150)
  }
}
