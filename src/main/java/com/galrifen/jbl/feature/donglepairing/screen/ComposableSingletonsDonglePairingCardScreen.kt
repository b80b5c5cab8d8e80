package com.galrifen.jbl.feature.donglepairing.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrifen.jbl.feature.donglepairing.viewmodel.DonglePairingCardViewModel

/**
 * Fixed UiState with no-op onShowSnackbar and onClick, so the card renders but never reacts to input.
 */
val cardContentLambda = @Composable {
    DonglePairingCardContent(
        modifier = Modifier,
        state = DonglePairingCardViewModel.UiState(
            address = "00:00:00:00:00:00",
        ),
        onShowSnackbar = { _, _ -> true },
        onClick = {},
    )
}
