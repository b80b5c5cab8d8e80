/*
 * Keeps one composable lambda that draws the best-fit card content with a fixed UiState and
 * do-nothing callbacks.
 */
package com.galrifen.jbl.feature.checkmybestfit.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrifen.jbl.feature.checkmybestfit.viewmodel.CheckMyBestFitCardViewModel

object `ComposableSingletons$CheckMyBestFitCardScreenKt` {
  /**
   * Both callbacks ignore their input, so taps change nothing.
   */
  internal val cardPreview: @Composable () -> Unit = {
    CheckMyBestFitCardContent(
        Modifier, CheckMyBestFitCardViewModel.UiState("00:00:00:00:00:00"),
        { },
        { _, _ -> })
  }
}
