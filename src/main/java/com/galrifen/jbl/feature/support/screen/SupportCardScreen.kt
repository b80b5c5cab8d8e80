/*
 * Shows the support entry as a one-row dashboard card. SupportCardScreen collects the view model's
 * UI state and hands it to the stateless SupportCardContent, which draws the card with a localized
 * title, the state's dot flag and an address-reporting click. The split lets the preview render
 * content without a view model.
 */
package com.galrifen.jbl.feature.support.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.OneRowDashboardCard
import com.galrifen.jbl.feature.support.R
import com.galrifen.jbl.feature.support.viewmodel.SupportCardViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The view model defaults to a Koin lookup. Because modifier follows it without a default, callers
 * must pass arguments by name.
 */
@Composable
fun SupportCardScreen(
    supportCardViewModel: SupportCardViewModel = koinViewModel(),
    modifier: Modifier,
    onClick: (String) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED.
    val state by supportCardViewModel.uiState.collectAsStateWithLifecycle()
    return SupportCardContent(modifier, state, onClick)
}

@Composable
fun SupportCardContent(
    modifier: Modifier,
    state: SupportCardViewModel.UiState,
    onClick: (String) -> Unit,
) {
    OneRowDashboardCard(
        title = stringResource(R.string.support),
        showDot = state.showDot,
        onClick = { onClick.invoke(state.address) },
        modifier = modifier
    )
}

@Preview(showBackground = true)
@Composable
private fun SupportCardContentPreview() {
    QuantumTheme {
        SupportCardContent(
            modifier = Modifier,
            state = SupportCardViewModel.UiState(address = ""),
            onClick = {},
        )
    }
}
