/*
 * Provides the manual pairing detail screen: a full-size scaffold whose toolbar shows the manual
 * pairing title and calls onBackClick on back navigation. The public entry point only forwards the
 * callback to a private content function, which holds the layout.
 */
package com.galrifen.jbl.feature.manualpairing

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar

@Composable
fun ManualPairingScreen(
    onBackClick: () -> Unit,
) {
    ManualPairingContent(
        onBackClick = onBackClick,
    )
}

@Composable
private fun ManualPairingContent(
    onBackClick: () -> Unit,
) {
    // The toolbar title uses the same string resource as the dashboard card.
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.manual_pairing,
                onBackClick = onBackClick,
            )
        },
        snackbarHost = {},
    ) {

    }
}

// PREVIEW
@ThemePreviews
@Composable
private fun ManualPairingPreview() {
    QuantumTheme {

    }
}
