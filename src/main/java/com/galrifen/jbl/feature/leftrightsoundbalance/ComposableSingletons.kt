package com.galrifen.jbl.feature.leftrightsoundbalance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * holder class to store the lambda expressions.
 */
public object ComposableSingletons {
  /**
   * Preview content for the card: switched on, progress 8, a supported Success state with balance
   * on, no-op callbacks, and a snackbar callback that always reports true.
   */
  internal val cardContentPreview: @Composable () -> Unit = {
    Column(
      modifier = Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) { LeftRightSoundBalanceCardContent(
      modifier = Modifier,
      on = true,
      progress = 8,
      state = LeftRightSoundBalanceCardViewModel.UiState.Success(support = true, isOn = true),
      onCheckedChange = {},
      onValueChange = {},
      onValueChangeFinished = {},
      onShowSnackbar = { _, _ -> true }
    ) }
  }
}
