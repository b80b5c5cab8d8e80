/*
 * Stores composable lambdas as object fields, so the checking screen's toolbar, button labels and
 * fixed-state renderings are created once and reused. The toolbar and label lambdas read string
 * resources when they are composed. The last two lambdas render CheckMyBestFitCheckingContent, one
 * with a Finished state and one with a Checking state, and pass do-nothing callbacks.
 */
package com.galrifen.jbl.feature.checkmybestfit.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.checkmybestfit.R
import com.galrifen.jbl.feature.checkmybestfit.model.CheckingResult
import com.galrifen.jbl.feature.checkmybestfit.viewmodel.CheckMyBestFitCheckingViewModel

object `ComposableSingletons$CheckMyBestFitCheckingScreenKt` {
  /**
   * The back click is a no-op, so this toolbar never navigates.
   */
  internal val checkMyBestFitToolbar: @Composable () -> Unit = {
    QuantumToolbar(
        stringResource(R.string.check_my_best_fit),
        onBackClick = { })
  }

  /**
   * Emits no UI when invoked.
   */
  internal val emptyContent: @Composable () -> Unit = { }

  internal val secondEmptyContent: @Composable () -> Unit = { }

  /**
   * The RowScope receiver lets these labels sit inside a button's row content.
   */
  internal val doneButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.done_2))
  }

  internal val retryButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.retry))
  }

  internal val secondDoneButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.done_2))
  }

  /**
   * The two flags passed to CheckingResult differ, so the Finished state carries mixed values.
   */
  internal val finishedPreview: @Composable () -> Unit = {
    CheckMyBestFitCheckingContent(
        CheckMyBestFitCheckingViewModel.UiState.Finished("JBL Quantum TWS", "207d", 0,
            CheckingResult(false, true)),
        { },
        { }, { })
  }

  internal val checkingPreview: @Composable () -> Unit = {
    CheckMyBestFitCheckingContent(
        CheckMyBestFitCheckingViewModel.UiState.Checking("JBL Quantum TWS"),
        { },
        { }, { })
  }
}
