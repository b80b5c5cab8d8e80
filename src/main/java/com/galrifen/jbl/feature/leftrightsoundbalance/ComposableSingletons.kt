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
   * Preview content for the card: enabled, step value 8, a Success state with balance on, no-op
   * callbacks, and a connection check that always reports connected.
   */
  internal val cardContentPreview: @Composable () -> Unit = {
    Column(
      modifier = Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) { LeftRightSoundBalanceCardContent(
      modifier = Modifier,
      enabled = true,
      setStepValue = 8,
      soundBalanceValues = LeftRightSoundBalanceCardViewModel.UiState.Success(balance = true),
      onEnableStateChanged = {},
      onSliderValueChanged = {},
      onSliderValueChangeFinish = {},
      isConnected = { _, _ -> true }
    ) }
  }
}
