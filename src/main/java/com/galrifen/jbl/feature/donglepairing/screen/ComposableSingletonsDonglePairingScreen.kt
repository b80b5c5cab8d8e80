package com.galrifen.jbl.feature.donglepairing.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrifen.jbl.feature.donglepairing.R
import com.galrifen.jbl.feature.donglepairing.viewmodel.DonglePairingViewModel

val quantumButtonLabelLambda: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.start))
}

val emptyLambda = @Composable {}

/**
 * Fixed Success state with isDonglePaired true; the no-op callbacks mean taps change
 * nothing.
 */
val successPairedLambda = @Composable {
    DonglePairingContent(
        state = DonglePairingViewModel.UiState.Success(
            targetName = "JBL Quantum TWS",
            isPairingListening = false,
            isDonglePaired = true,
            isTutorialActionEnabled = false
        ),
        onBackClick = {},
        onParingClick = {}
    )
}

/**
 * Identical to successPairedLambda except isDonglePaired is false, so the pair covers both dongle
 * states.
 */
val successNotPairedLambda = @Composable {
    DonglePairingContent(
        state = DonglePairingViewModel.UiState.Success(
            targetName = "JBL Quantum TWS",
            isPairingListening = false,
            isDonglePaired = false,
            isTutorialActionEnabled = false
        ),
        onBackClick = {},
        onParingClick = {}
    )
}
