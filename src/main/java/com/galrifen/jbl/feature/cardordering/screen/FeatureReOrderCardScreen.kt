/*
 * Shows a dashboard card whose enabled flag and click target come from the view model's UI state.
 * The outer composable collects that state and hands it to a stateless content composable, which
 * also feeds the preview. A click passes the state's address to the caller's onClick.
 */
package com.galrifen.jbl.feature.cardordering.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.feature.cardordering.viewmodel.FeatureReOrderCardViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun FeatureReOrderScreen(
    modifier: Modifier,
    model: FeatureReOrderCardViewModel = koinViewModel(),
    onShowSnackbar: suspend (message: String, actionLabel: String?) -> Boolean,
    onClick: (address: String) -> Unit
) {
    // Collection follows the lifecycle, so updates arrive only while the screen is at least
    // started, and each new state recomposes the card.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    FeatureReOrderContent(
        modifier = modifier,
        uiState = uiState,
        onClick = onClick
    )
}

@Composable
private fun FeatureReOrderContent(
    modifier: Modifier,
    uiState: FeatureReOrderCardViewModel.UiState,
    onClick: (String) -> Unit
) {
    // The click lambda reads the address from the current state, so it passes whichever address
    // was last composed.
    DashboardCard(
        onClick = { onClick(uiState.address) },
        modifier = modifier,
        enabled = uiState.enable,
        content = {
        }
    )
}

@ThemePreviews
@Composable
private fun FeatureReOrderContentPreview() {
    QuantumTheme {
        // The preview leaves enable at its default of false, so the card renders disabled with an
        // empty address.
        FeatureReOrderContent(
            modifier = Modifier,
            uiState = FeatureReOrderCardViewModel.UiState(address = "")
        ) { }
    }
}
