/*
 * Keeps the gesture screen's fixed composable lambdas in one object: a control-titled toolbar, an
 * empty slot and a loading indicator.
 */
package com.galrifen.jbl.feature.gesture.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.gesture.R

internal object ComposableSingletonsGestureScreen {
  val controlToolbar: @Composable () -> Unit = { QuantumToolbar(titleResId = R.string.control) }

  /**
   * Draws nothing; it fits slots that require a lambda but should show no content.
   */
  val emptyContent: @Composable () -> Unit = {}

  /**
   * fillMaxSize claims the whole area, then wrapContentSize shrinks the indicator to its own size
   * and centers it there.
   */
  val loadingIndicator: @Composable () -> Unit = {
      QuantumCircularProgressIndicator(
          modifier = Modifier
              .fillMaxSize()
              .wrapContentSize(),
      )
  }
}
