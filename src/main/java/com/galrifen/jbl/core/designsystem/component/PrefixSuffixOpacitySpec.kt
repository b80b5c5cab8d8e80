package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

/** A spec for prefix and suffix opacity of an input field. */
object PrefixSuffixOpacitySpec {
  @Composable
  operator fun invoke(
    segment: Transition.Segment<InputPhase>,
  ): FiniteAnimationSpec<Float> {
    // The segment is ignored, so prefix and suffix always fade over 150 ms.
    return tween(150)
  }
}
