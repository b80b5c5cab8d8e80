/*
 * Shows the manual pairing entry as a one-row dashboard card whose enabled state comes from
 * ManualPairingCardViewModel. The public screen collects the view model's state and hands it to a
 * private stateless content function, which draws the card and forwards taps to the navigation
 * callback.
 */
package com.galrifen.jbl.feature.manualpairing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.OneRowDashboardCard
import org.koin.compose.viewmodel.koinViewModel

/**
 * The view model parameter has a default and comes first, so callers must pass modifier and
 * onNavigateToDetail by name.
 */
@Composable
fun ManualPairingCardScreen(
    manualPairingCardViewModel: ManualPairingCardViewModel = koinViewModel(),
    modifier: Modifier,
    onNavigateToDetail: () -> Unit,
) {
    // Collection runs only while the lifecycle is at least STARTED.
    val uiState by manualPairingCardViewModel.uiState.collectAsStateWithLifecycle()
    ManualPairingCardContent(
        modifier,
        uiState,
        onNavigateToDetail,
    )
}

@Composable
private fun ManualPairingCardContent(
    modifier: Modifier,
    state: ManualPairingCardViewModel.UiState,
    onNavigateToDetail: () -> Unit,
) {
    // Arguments are positional, so their order must match the card's parameters: callback, title,
    // modifier, then enabled flag.
    OneRowDashboardCard(
        onNavigateToDetail,
        stringResource(R.string.manual_pairing),
        modifier,
        state.enable,
    )
}

// PREVIEWS

@ThemePreviews
@Composable
private fun ManualPairingCardContentPreview() {
    QuantumTheme {

    }
}
