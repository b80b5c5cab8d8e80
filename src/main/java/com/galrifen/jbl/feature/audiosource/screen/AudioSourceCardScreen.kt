/*
 * Renders a dashboard card for choosing between dongle and Bluetooth audio sources, driven by a
 * view model's UI state. The stateful entry point collects that state and passes it, together with
 * the view model's switchToDongle, to a stateless content composable that previews can call
 * directly. The content keeps its own UI state: the selected toggle index, flags for the three
 * dialogs, a pending snackbar resource id and the last seen switching value. Choosing the dongle
 * asks for confirmation before moving the toggle and starting the switch.
 */
package com.galrifen.jbl.feature.audiosource.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumToggle
import com.galrifen.jbl.core.designsystem.component.QuantumToggleItem
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.ConnectionStatusBluetooth
import com.galrifen.jbl.core.designsystem.icon.ConnectionStatusDongle
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.DashboardTitleCard
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetConfirmDialog
import com.galrifen.jbl.core.ui.feature.CardInfoDialog
import com.galrifen.jbl.feature.audiosource.R
import com.galrifen.jbl.feature.audiosource.viewmodel.AudioSourceCardViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun AudioSourceCardScreen(
    audioSourceCardViewModel: AudioSourceCardViewModel = koinViewModel(),
    modifier: Modifier,
    onShowSnackbar: suspend (message: String, actionLabel: String?) -> Boolean,
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state emission
    // recomposes the content.
    val state by audioSourceCardViewModel.uiState.collectAsStateWithLifecycle()
    AudioSourceCardContent(
        modifier = modifier,
        state = state,
        onShowSnackbar = onShowSnackbar,
        onDongleClick = audioSourceCardViewModel::switchToDongle,
    )
}

@Composable
internal fun AudioSourceCardContent(
    modifier: Modifier,
    state: AudioSourceCardViewModel.UiState,
    onShowSnackbar: suspend (message: String, actionLabel: String?) -> Boolean,
    onDongleClick: () -> Unit,
) {
    var showCardInfo by remember { mutableStateOf(false) }

    // Holds a resource id rather than text because stringResource only works in composable scope,
    // while onDisabledClick runs as a plain lambda.
    var snackbarMessageResId by remember { mutableStateOf<Int?>(null) }
    val snackbarMessage = snackbarMessageResId?.let { stringResource(it) }

    // Keyed on the resolved text, so the effect runs again whenever a new message appears.
    LaunchedEffect(snackbarMessage) {
        if (snackbarMessage != null) {
            onShowSnackbar(snackbarMessage, null)
            // Clearing the id after the snackbar call returns lets the same message show again on
            // a later click; otherwise the key would stay unchanged and the effect would not
            // restart.
            snackbarMessageResId = null
        }
    }

    var showSwitchDialog by remember { mutableStateOf(false) }
    var showFailedDialog by remember { mutableStateOf(false) }
    // Seeded from the first state so the first composition sees no transition, even if a switch is
    // already running.
    var previousSwitching by remember { mutableStateOf(state.switching) }

    // A switch that ends without success reports the failure
    LaunchedEffect(state.switching, previousSwitching) {
        // Example: previous true and current false opens the dialog; previous false and current
        // true only records the new value.
        if (previousSwitching && !state.switching) {
            showFailedDialog = true
        }
        // Updating this changes an effect key, so the effect runs once more with equal values and
        // does nothing.
        previousSwitching = state.switching
    }

    // Starts on Bluetooth and is never read from the UI state, so only the dialogs below move it.
    var selectedIndex by remember { mutableIntStateOf(1) } // 0 = Dongle, 1 = BT

    DashboardCard(
        enabled = !state.calling && !state.mono,
        onDisabledClick = {
            when {
                // Mono is checked first, so when both mono and calling are set, the mono message
                // wins.
                state.mono -> snackbarMessageResId = R.string.this_feature_is_temporarily_2
                state.calling -> snackbarMessageResId = R.string.this_feature_is_temporarily
            }
        },
        modifier = modifier
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            DashboardTitleCard(
                title = stringResource(R.string.audio_source_switch),
                onInfoIconClick = { showCardInfo = true }
            )

            Spacer(modifier = Modifier.height(16.dp))

            Column {
                QuantumToggle(
                    selectedIndex = selectedIndex,
                    items = listOf(
                        QuantumToggleItem(
                            icon = QuantumIcons.ConnectionStatusDongle,
                            label = stringResource(R.string.dongle),
                        ),
                        QuantumToggleItem(
                            icon = QuantumIcons.ConnectionStatusBluetooth,
                            label = stringResource(R.string.bt),
                        ),
                    ),
                    onSelect = { index ->
                        if (index == 0) {
                            // Choosing the dongle leaves the toggle where it was until the user
                            // confirms.
                            showSwitchDialog = true
                        } else {
                            // Choosing Bluetooth only moves the toggle and calls nothing on the
                            // view model.
                            selectedIndex = 1
                        }
                    }
                )
            }
        }
    }

    // If mono or calling turns on while the dialog is open, it is hidden, but its flag stays set,
    // so it reappears once both clear.
    if (showSwitchDialog && !state.mono && !state.calling) {
        QuantumBottomSheetConfirmDialog(
            onDismissRequest = {
                showSwitchDialog = false
            },
            title = stringResource(R.string.switch_to_dongle),
            content = stringResource(
                R.string.the_app_will_be,
                stringResource(R.string.jbl_quantum_engine)
            ),
            confirmButton = stringResource(R.string.got_it) to {
                showSwitchDialog = false
                // The toggle moves to the dongle right away, before any result comes back from the
                // switch.
                selectedIndex = 0
                onDongleClick()
            },
            dismissButton = stringResource(R.string.cancel_2) to {
                showSwitchDialog = false
            },
        )
    }

    if (showFailedDialog) {
        QuantumBottomSheetConfirmDialog(
            onDismissRequest = {
                showFailedDialog = false
            },
            title = stringResource(R.string.switch_unsuccessful),
            content = stringResource(R.string.sorry_there_was_a),
            confirmButton = stringResource(R.string.got_it) to {
                showFailedDialog = false
                // Confirming the failure returns the toggle to Bluetooth; dismissing the sheet
                // only closes it.
                selectedIndex = 1
            },
        )
    }

    if (showCardInfo) {
        // Opened from the title card's info icon and closed only through its own dismiss request.
        CardInfoDialog(
            title = stringResource(R.string.audio_source_switch),
            message = stringResource(R.string.select_an_audio_source),
            onDismissRequest = {
                showCardInfo = false
            }
        )
    }
}

@Preview(name = "AudioSourceCardContent")
@Composable
private fun AudioSourceCardContentPreview() {
    QuantumTheme {
        // Snackbar and dongle callbacks are no-ops, so the preview shows only the static layout.
        AudioSourceCardContent(
            modifier = Modifier,
            state = AudioSourceCardViewModel.UiState(address = ""),
            onShowSnackbar = { _, _ -> false },
            onDongleClick = {},
        )
    }
}
