package com.galrifen.jbl.feature.donglepairing.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrifen.jbl.feature.donglepairing.viewmodel.DonglePairingCardViewModel

/**
 * Fixed UiState with no-op effect and onEvent, so the card renders but never reacts to input.
 */
val cardContentLambda = @Composable {
    DonglePairingCardContent(
        modifier = Modifier,
        uiState = DonglePairingCardViewModel.UiState(
            address = "00:00:00:00:00:00",
        ),
        effect = { _, _ -> },
        onEvent = {},
    )
}
