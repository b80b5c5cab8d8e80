/*
 * Renders the dongle pairing dashboard card from the view model's UI state, and sends each tap
 * either to the caller's callback with the device address or to a snackbar. The screen collects
 * state in a lifecycle-aware way and wraps onClick so it supplies the current address. The content
 * keeps a pending string resource id and resolves it to text. A LaunchedEffect then shows that
 * text and clears the id.
 */
package com.galrifen.jbl.feature.donglepairing.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.OneRowDashboardCard
import com.galrifen.jbl.feature.donglepairing.R
import com.galrifen.jbl.feature.donglepairing.viewmodel.DonglePairingCardViewModel

@Composable
fun DonglePairingCardScreen(
    donglePairingCardViewModel: DonglePairingCardViewModel = koinViewModel(),
    modifier: Modifier,
    onShowSnackbar: suspend (String, String?) -> Boolean,
    onClick: (String) -> Unit,
) {
    val state by donglePairingCardViewModel.uiState.collectAsStateWithLifecycle()

    // Keying remember on state and onClick rebuilds the lambda whenever either changes, so it
    // never passes a stale address.
    val onItemClick = remember(state, onClick) {
        {
            onClick.invoke(state.address)
        }
    }

    DonglePairingCardContent(
        modifier = modifier,
        state = state,
        onShowSnackbar = onShowSnackbar,
        onClick = onItemClick
    )
}

@Composable
internal fun DonglePairingCardContent(
    modifier: Modifier,
    state: DonglePairingCardViewModel.UiState,
    onShowSnackbar: suspend (String, String?) -> Boolean,
    onClick: () -> Unit
) {
    // 0 means no pending snackbar message
    val snackBarMessageResId = remember { mutableIntStateOf(0) }
    val snackBarMessage = if (snackBarMessageResId.intValue == 0) {
        null
    } else {
        stringResource(snackBarMessageResId.intValue)
    }
    // The effect is keyed on the resolved text. Setting the id back to 0 after onShowSnackbar
    // returns turns the key back to null, so a later tap with the same message restarts the
    // effect.
    LaunchedEffect(snackBarMessage) {
        if (snackBarMessage != null) {
            onShowSnackbar.invoke(snackBarMessage, null)
            snackBarMessageResId.intValue = 0
        }
    }
    val title = stringResource(R.string.dongle_pairing)
    val onCardClick = remember(state, onClick) {
        {
            // A call is checked before mono mode, so when both are true only the first message is
            // shown and onClick is skipped.
            if (state.calling) {
                snackBarMessageResId.intValue = R.string.this_feature_is_temporarily
            } else if (state.monoMode) {
                snackBarMessageResId.intValue = R.string.this_feature_is_temporarily_2
            } else {
                onClick.invoke()
            }
        }
    }
    OneRowDashboardCard(
        onClick = onCardClick,
        title = title,
        modifier = modifier,
        mask = !state.enable
    )
}

@Preview
@Composable
private fun DonglePairingCardContentPreview() {
    QuantumTheme {
        DonglePairingCardContent(
            modifier = Modifier,
            state = DonglePairingCardViewModel.UiState(
                calling = false,
                address = "",
                enable = false,
                monoMode = false,
            ),
            onShowSnackbar = { _, _ -> true },
            onClick = {}
        )
    }
}
