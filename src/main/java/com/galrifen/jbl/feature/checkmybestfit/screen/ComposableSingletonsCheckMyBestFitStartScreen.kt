/*
 * Holds composable lambdas for the start screen: an empty one, the start button label, and two
 * renderings of CheckMyBestFitStartContent with fixed states. The two renderings differ only in
 * the InEarInfo given to UiState, showing either both features Ready or the first one NotReady.
 */
package com.galrifen.jbl.feature.checkmybestfit.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrifen.jbl.core.data.repository.connection.model.InEarInfo
import com.galrifen.jbl.feature.checkmybestfit.R
import com.galrifen.jbl.feature.checkmybestfit.viewmodel.CheckMyBestFitStartViewModel

object ComposableSingletonsCheckMyBestFitStartScreenKt {
  internal val emptyContent: @Composable () -> Unit = { }

  internal val startButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.start))
  }

  /**
   * The first feature is NotReady and the second is Ready, and all four callbacks do nothing.
   */
  internal val mixedReadyPreview: @Composable () -> Unit = {
    CheckMyBestFitStartContent(
        CheckMyBestFitStartViewModel.UiState(
            InEarInfo(InEarInfo.Feature.NotReady, InEarInfo.Feature.Ready)),
        { },
        { }, { }, { })
  }

  internal val bothReadyPreview: @Composable () -> Unit = {
    CheckMyBestFitStartContent(
        CheckMyBestFitStartViewModel.UiState(
            InEarInfo(InEarInfo.Feature.Ready, InEarInfo.Feature.Ready)),
        { },
        { }, { }, { })
  }
}
