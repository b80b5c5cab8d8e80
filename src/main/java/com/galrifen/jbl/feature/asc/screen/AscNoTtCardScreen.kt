/*
 * Shows an ambient sound control card with an on/off switch and a two-option toggle for noise
 * cancelling or ambient aware, driven by the view model's UiState. The screen entry collects that
 * state in a lifecycle-aware way and passes it to the stateless content, wiring setAscState as the
 * click callback. The content keeps a local selection so taps show at once, syncs it from the view
 * model only while no setting is in progress, and remembers the last non-Off mode so the switch
 * can restore it. Snackbar text goes through a one-shot state string, and the title's info icon
 * opens a tips dialog.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.QuantumToggle
import com.galrifen.jbl.core.designsystem.component.QuantumToggleItem
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.DashboardTitleCard
import com.galrifen.jbl.feature.asc.R
import com.galrifen.jbl.feature.asc.model.AscTipsConfig
import com.galrifen.jbl.feature.asc.viewmodel.AscNoTtCardViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so the tag is applied again before every log call.
 */
private val logger: Timber.Tree
    get() = Timber.tag("AscNoTtCardScreen")

@Composable
fun AscNoTtCardScreen(
    viewModel: AscNoTtCardViewModel,
    modifier: Modifier,
    onShowSnackbar: suspend (String, String?) -> Boolean,
) {
    val state: AscNoTtCardViewModel.UiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The effect restarts, and so logs, each time the collected state stops being equal to the
    // previous one.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }

    AscNoTtCardContent(
        modifier = modifier,
        state = state,
        onShowSnackbar = onShowSnackbar,
        onAscStateClick = viewModel::setAscState,
    )
}

@Composable
internal fun AscNoTtCardContent(
    modifier: Modifier,
    state: AscNoTtCardViewModel.UiState,
    onShowSnackbar: suspend (String, String?) -> Boolean,
    onAscStateClick: (AscNoTtCardViewModel.AscState) -> Unit,
) {
    // Setting non-empty text starts the effect below, which shows the snackbar and then resets the
    // text to empty so the same message can start the effect again later.
    var showMessage by remember { mutableStateOf("") }
    val sidetoneOnString = stringResource(R.string.ambient_sound_control_will)

    LaunchedEffect(showMessage) {
        if (showMessage.isNotEmpty()) {
            onShowSnackbar(showMessage, null)
            showMessage = ""
        }
    }

    var showTipsDialog by remember { mutableStateOf(false) }

    // A local copy of the mode, so the switch and toggle follow the user's tap before the view
    // model reports the new value.
    var selectedAscState by remember { mutableStateOf(state.ascState) }
    LaunchedEffect(state.setting, state.ascState) {
        // Only sync selectedAscState from the view model while state.setting is false
        if (!state.setting) {
            // While a setting is in progress, state.ascState may still hold the old mode, and
            // copying it here would flip the UI back.
            selectedAscState = state.ascState
        }
    }

    // Only ever holds Anc or AmbientAware, and starts as Anc, so switching on before any mode was
    // picked chooses noise cancelling.
    var lastEnabledAscState by remember { mutableStateOf(AscNoTtCardViewModel.AscState.Anc) }
    LaunchedEffect(selectedAscState) { if (selectedAscState != AscNoTtCardViewModel.AscState.Off) lastEnabledAscState = selectedAscState }

    // When Off, the toggle keeps showing the last enabled mode: Off with lastEnabledAscState
    // AmbientAware gives index 1. The Off branch below only keeps the when exhaustive.
    val selectedIndex = when (selectedAscState.takeIf { it != AscNoTtCardViewModel.AscState.Off }
        ?: lastEnabledAscState) {
        AscNoTtCardViewModel.AscState.Off, AscNoTtCardViewModel.AscState.Anc -> 0
        AscNoTtCardViewModel.AscState.AmbientAware -> 1
    }
    val ascOn = selectedAscState != AscNoTtCardViewModel.AscState.Off

    DashboardCard(
        modifier = modifier,
        enabled = state.enable,
        onDisabledClick = {
            if (state.isSideToneOn) {
                // Tapping the disabled card explains the cause by snackbar only when side tone is
                // on; otherwise the tap does nothing.
                showMessage = sidetoneOnString
            }
        },
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(16.dp))

            DashboardTitleCard(
                modifier = Modifier.padding(horizontal = 16.dp),
                title = stringResource(R.string.ambient_sound_control),
                onInfoIconClick = { showTipsDialog = true },
                tailing = {
                    QuantumSwitch(
                        checked = ascOn,
                        onCheckedChange = {
                            logger.d(
                                "onCheckedChange: cardEnable=%s, selectedIndex=%s, checked=%s, lastEnabledAscState=%s",
                                state.enable, selectedIndex, it, lastEnabledAscState,
                            )
                            val enabledAscState = when (selectedIndex) {
                                // Switching on restores the mode the toggle shows, which is the
                                // last enabled one; switching off sends Off.
                                0 -> AscNoTtCardViewModel.AscState.Anc
                                1 -> AscNoTtCardViewModel.AscState.AmbientAware
                                else -> error("onCheckedChange index=$selectedIndex")
                            }
                            selectedAscState = if (it) enabledAscState else AscNoTtCardViewModel.AscState.Off
                            onAscStateClick(selectedAscState)
                        },
                    )
                },
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The toggle is masked only when the card is enabled and ASC is off. Input is consumed
            // when the card is disabled, or when ASC is off on a head band. Otherwise, picking a
            // tab while off sends that mode, and ascOn becomes true.
            Mask(
                mask = state.enable && !ascOn,
                consumePointerInput = !state.enable || (!ascOn && state.isHeadBand),
            ) {
                QuantumToggle(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    selectedIndex = selectedIndex,
                    items = listOf(
                        QuantumToggleItem(
                            image = painterResource(R.drawable.feature_asc_icon_anc),
                            label = stringResource(R.string.noise_cancelling_2),
                        ),
                        QuantumToggleItem(
                            image = painterResource(R.drawable.feature_asc_icon_aa),
                            label = stringResource(R.string.ambient_aware),
                        ),
                    ),
                    onSelect = { tabIndex ->
                        logger.d("onSelect: tabIndex=%s", tabIndex)
                        val newAscState = when (tabIndex) {
                            0 -> AscNoTtCardViewModel.AscState.Anc
                            1 -> AscNoTtCardViewModel.AscState.AmbientAware
                            else -> error("Unexpected index=$tabIndex")
                        }
                        selectedAscState = newAscState
                        onAscStateClick(newAscState)
                    },
                )
            }

            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    if (showTipsDialog) {
        // The tips cover both modes the toggle offers.
        AscTipsDialog(
            configs = listOf(AscTipsConfig.NoiseCancelling, AscTipsConfig.AmbientAware),
            onDismissRequest = { showTipsDialog = false },
        )
    }
}

@ThemePreviews
@Composable
private fun AscNoTtCardContentPreview() {
    QuantumTheme {
        // A preview with a default UiState apart from the address, and callbacks that do nothing.
        AscNoTtCardContent(
            modifier = Modifier,
            state = AscNoTtCardViewModel.UiState(address = ""),
            onShowSnackbar = { _, _ -> false },
            onAscStateClick = {},
        )
    }
}
