package com.galrifen.jbl.feature.checkmybestfit.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrifen.jbl.core.data.repository.connection.model.InEarInfo
import com.galrifen.jbl.feature.checkmybestfit.R
import com.galrifen.jbl.feature.checkmybestfit.viewmodel.CheckMyBestFitStartViewModel

object ComposableSingletonsCheckMyBestFitStartScreenKt {
  /**
   * Empty content; draws nothing.
   */
  internal val `lambda$_983086287`: @Composable () -> Unit = { }

  internal val `lambda$_1148599099`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.start))
  }

  /**
   * Mixed ear states: first feature NotReady, second Ready. All four callbacks do nothing.
   */
  internal val `lambda$1235684558`: @Composable () -> Unit = {
    CheckMyBestFitStartContent(
        CheckMyBestFitStartViewModel.UiState(
            InEarInfo(InEarInfo.Feature.NotReady, InEarInfo.Feature.Ready)),
        { },
        { }, { }, { })
  }

  /**
   * Both features Ready, the counterpart to the mixed case above.
   */
  internal val `lambda$_372680958`: @Composable () -> Unit = {
    CheckMyBestFitStartContent(
        CheckMyBestFitStartViewModel.UiState(
            InEarInfo(InEarInfo.Feature.Ready, InEarInfo.Feature.Ready)),
        { },
        { }, { }, { })
  }
}
