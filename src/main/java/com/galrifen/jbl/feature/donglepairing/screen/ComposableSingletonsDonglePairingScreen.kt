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
 * Fixed Success state with pairing true, so the pairing progress shows; the no-op callbacks
 * mean taps change nothing.
 */
val successPairedLambda = @Composable {
    DonglePairingContent(
        state = DonglePairingViewModel.UiState.Success(
            productName = "JBL Quantum TWS",
            calling = false,
            pairing = true,
            monoMode = false
        ),
        onBackClick = {},
        onParingClick = {}
    )
}

/**
 * Identical to successPairedLambda except pairing is false, so the pair covers both the pairing
 * and the idle body.
 */
val successNotPairedLambda = @Composable {
    DonglePairingContent(
        state = DonglePairingViewModel.UiState.Success(
            productName = "JBL Quantum TWS",
            calling = false,
            pairing = false,
            monoMode = false
        ),
        onBackClick = {},
        onParingClick = {}
    )
}
