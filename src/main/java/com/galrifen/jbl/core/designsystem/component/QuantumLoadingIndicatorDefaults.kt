package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

object QuantumLoadingIndicatorDefaults {
  /**
   * Milliseconds per cycle of ProgressAnimationSpec; with the default Restart repeat mode, the
   * value jumps back to its start every 1000 ms.
   */
  private const val PROGRESS_ANIMATION_DURATION = 1000

  /** Default stroke width for circular progress indicator */
  val CircularStrokeWidth = ProgressIndicatorTokens.TrackThickness

  /**
   * Default stroke cap for circular progress indicator.
   */
  val CircularDeterminateStrokeCap = StrokeCap.Butt

  /**
   * Default color of the progress indicator
   */
  @Composable
  fun getCircularColor(): Color {
      return QuantumTheme.colorScheme.fgWh
  }

  /**
   * Default color of the track of the progress indicator
   */
  @Composable
  fun getCircularTrackColor(): Color {
    // A transparent track means only the indicator stroke is drawn.
    return Color.Transparent
  }

  /** Default animation spec for a infinite progress indicator. */
  val ProgressAnimationSpec =
    InfiniteRepeatableSpec<Float>(
      animation = tween(PROGRESS_ANIMATION_DURATION, easing = LinearEasing),
    )

}
