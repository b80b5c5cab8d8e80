/*
 * Fades a full-screen overlay in over half a second on first composition, then shows an OOBE mask
 * with a skip button pinned top-end. The mask's done action and the skip button both go through
 * fadeOut, which animates the same alpha back to zero in the state's coroutine scope and only then
 * calls onDoneClick or onLaterClick.
 */
package com.galrifen.jbl.feature.dashboard.mask

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton

import kotlinx.coroutines.launch

import timber.log.Timber

@Composable
internal fun MaskView(
  maskState: MaskState,
  onDoneClick: () -> Unit,
  onLaterClick: () -> Unit,
) {
  // Starts at 0 so the first frame is transparent; remembered so recompositions keep the current
  // alpha.
  val targetAlpha = remember { Animatable(0f) }

  // Keyed on Unit, so the fade-in runs once on entering composition, not on each recomposition.
  LaunchedEffect(Unit) {
    targetAlpha.animateTo(
      targetValue = 1f,
      animationSpec = tween(
        durationMillis = DEFAULT_ANIMATION_DURATION,
        easing = LinearEasing,
      ),
    )
  }

  Box(
    modifier = Modifier
      .fillMaxSize()
      .alpha(targetAlpha.value),
  ) {
    // display an OOBE mask
    OobeMaskView(
      state = maskState,
      modifier = Modifier.fillMaxSize(),
      onDoneClick = remember(
        maskState,
        targetAlpha,
        onDoneClick,
        onLaterClick,
      ) { { fadeOut(maskState, targetAlpha, onDoneClick, onLaterClick, true) } },
    )

    // button
    QuantumOutlinedButton(
      modifier = Modifier
        .align(Alignment.TopEnd)
        .padding(
          top = with(LocalDensity.current) {
            // Converts the rect's top from pixels to dp, so the button lines up with the top of
            // the scrolled column.
            maskState.scrolledColumnRect.top.toDp()
          },
          end = 24.dp,
        )
        .heightIn(min = 40.dp),
      content = { ComposableSingletonsMaskView.skipLabel() },
      onClick = remember(
        maskState,
        targetAlpha,
        onDoneClick,
        onLaterClick,
      ) { { fadeOut(maskState, targetAlpha, onDoneClick, onLaterClick, false) } },
    )
  }
}

private fun fadeOut(
  state: MaskState,
  targetAlpha: Animatable<Float, AnimationVector1D>,
  onDoneClick: () -> Unit,
  onLaterClick: () -> Unit,
  done: Boolean,
) {
  // A newer animateTo cancels a running one, so a repeated tap cancels the earlier coroutine
  // before its callback runs.
  state.coroutineScope.launch {
    targetAlpha.animateTo(
      targetValue = 0f,
      animationSpec = tween(
        durationMillis = DEFAULT_ANIMATION_DURATION,
        easing = LinearEasing,
      ),
    )
    logger.v("fadeOut")
    // Reached only after animateTo returns, once alpha is 0; done is true for the mask, false for
    // skip.
    if (done) onDoneClick() else onLaterClick()
  }
}

private val logger: Timber.Tree
  get() = Timber.tag("MaskView")

/**
 * Milliseconds, shared by fade-in and fade-out.
 */
private const val DEFAULT_ANIMATION_DURATION = 500
