/*
 * Shows the power-saving card on the dashboard. The screen collects the view model's UI state with
 * lifecycle awareness, logs each state after composition, and passes it to a stateless content
 * composable. That composable draws a one-row card titled with the power saving string. Clicking
 * the card passes the state's address to the caller's callback.
 */
package com.galrifen.jbl.feature.powersaving.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.OneRowDashboardCard
import com.galrifen.jbl.feature.powersaving.R
import com.galrifen.jbl.feature.powersaving.viewmodel.PowerSavingCardViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * This is a getter, so Timber.tag runs again for each log call rather than once.
 */
private val logger: Timber.Tree
    get() = Timber.tag("PowerSavingCardScreen")

@Composable
fun PowerSavingCardScreen(
    model: PowerSavingCardViewModel = koinViewModel(),
    modifier: Modifier,
    onShowSnackbar: suspend (String, String?) -> Boolean,
    onPowerSavingClick: (String) -> Unit,
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after every successful recomposition, so a log line is written each time a
    // state change recomposes this screen.
    SideEffect {
        logger.d("state=$state")
    }

    PowerSavingCardContent(
        modifier = modifier,
        state = state,
        onClick = onPowerSavingClick,
    )
}

@Composable
internal fun PowerSavingCardContent(
    modifier: Modifier,
    state: PowerSavingCardViewModel.UiState,
    onClick: (String) -> Unit,
) {
    val title = stringResource(R.string.power_saving)
    OneRowDashboardCard(
        onClick = { onClick(state.address) },
        title = title,
        modifier = modifier,
    )
}

@ThemePreviews
@Composable
private fun PowerSavingCardContentPreview() {
    QuantumTheme {
    }
}
