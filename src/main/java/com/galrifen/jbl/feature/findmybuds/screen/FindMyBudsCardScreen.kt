/*
 * Shows the Find My Buds dashboard card, driven by the view model's UI state, which is collected
 * in a lifecycle-aware way. The public screen logs each state it composes with and hands the card
 * a click that reports the current address. The private content turns a click during a call into a
 * snackbar flag instead. A launched effect shows the snackbar for that flag and then clears it.
 * The card is masked whenever the state is not enabled.
 */
package com.galrifen.jbl.feature.findmybuds.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.OneRowDashboardCard
import com.galrifen.jbl.feature.findmybuds.R
import com.galrifen.jbl.feature.findmybuds.viewmodel.FindMyBudsCardViewModel

import org.koin.compose.viewmodel.koinViewModel

import timber.log.Timber

/**
 * A getter is used because a Timber tag applies only to the next log call, so each access sets it
 * again.
 */
private val logger get() = Timber.tag("FindMyBudsCardScreen")

@Composable
fun FindMyBudsCardScreen(
    findMyBudsCardViewModel: FindMyBudsCardViewModel = koinViewModel(),
    modifier: Modifier,
    onClick: (address: String) -> Unit,
    onShowSnackbar: suspend (message: String, actionLabel: String?) -> Boolean,
) {
    val state = findMyBudsCardViewModel.uiState.collectAsStateWithLifecycle()

    // Runs after every successful recomposition, so each state value rendered is logged.
    SideEffect {
        logger.d("state=${state.value}")
    }

    FindMyBudsContent(
        modifier = modifier,
        state = state.value,
        onClick = {
            onClick(state.value.address)
        },
        onShowSnackbar = onShowSnackbar
    )
}

@Composable
private fun FindMyBudsContent(
    modifier: Modifier,
    state: FindMyBudsCardViewModel.UiState,
    onClick: () -> Unit,
    onShowSnackbar: suspend (message: String, actionLabel: String?) -> Boolean,
) {
    val msg = stringResource(R.string.this_feature_is_temporarily)
    var showCallMessage by remember { mutableStateOf(false) }
    // While a call is active the feature is unavailable, so a snackbar is shown instead.
    LaunchedEffect(showCallMessage) {
        if (showCallMessage) {
            onShowSnackbar(msg, null)
            // Cleared only after the suspending snackbar call returns, so the key changes again
            // and a later click during a call can retrigger the effect.
            showCallMessage = false
        }
    }

    OneRowDashboardCard(
        modifier = modifier,
        onClick = {
            if (state.calling) {
                showCallMessage = true
            } else {
                onClick()
            }
        },
        title = stringResource(R.string.find_my_buds),
        mask = !state.enable
    )

}

@Composable
@ThemePreviews
private fun FindMyBudsContentPreview() {
    QuantumTheme {
        FindMyBudsContent(
            modifier = Modifier,
            state = FindMyBudsCardViewModel.UiState(address = ""),
            onClick = {},
            onShowSnackbar = { _, _ -> false },
        )
    }
}
