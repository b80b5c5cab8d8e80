/*
 * Renders the ambient sound control card: a switch that turns the mode off or restores the last
 * active one, and a two-item toggle that picks noise cancelling or TalkThru. AscNoAaCardScreen
 * collects the view model's UiState and passes each user choice back through setAscState.
 * AscNoAaCardContent keeps its own copy of the mode so taps show at once, and takes the mode from
 * state only while state.setting is false. Taps on the disabled card raise a snackbar when side
 * tone is on, and the info icon opens a tips dialog.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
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
import com.galrifen.jbl.feature.asc.viewmodel.AscNoAaCardViewModel
import com.galrifen.jbl.feature.asc.viewmodel.AscNoAaCardViewModel.AscState

import timber.log.Timber

/**
 * A getter, so the tagged tree is fetched again on every access rather than stored.
 */
private val logger: Timber.Tree
    get() = Timber.tag("AscNoAaCardScreen")

@Composable
internal fun AscNoAaCardScreen(
    ascNoAaCardViewModel: AscNoAaCardViewModel,
    modifier: Modifier,
    onShowSnackbar: suspend (String, String?) -> Boolean,
) {
    val uiState by ascNoAaCardViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on uiState, so one debug line is logged for each distinct state value.
    LaunchedEffect(uiState) { logger.d("state=$uiState") }
    AscNoAaCardContent(
        modifier = modifier,
        state = uiState,
        onShowSnackbar = onShowSnackbar,
        onAscStateClick = ascNoAaCardViewModel::setAscState,
    )
}

@Composable
internal fun AscNoAaCardContent(
    modifier: Modifier,
    state: AscNoAaCardViewModel.UiState,
    onShowSnackbar: suspend (String, String?) -> Boolean,
    onAscStateClick: (AscState) -> Unit,
) {
    // An empty string means no pending message; the effect below resets it to empty after showing,
    // so the same text can trigger the snackbar again.
    var showMessage by remember { mutableStateOf("") }
    // Resolved here because stringResource is composable and cannot be called inside the
    // onDisabledClick lambda.
    val sideToneEnabledText = stringResource(id = R.string.ambient_sound_control_will)
    LaunchedEffect(showMessage) {
        if (showMessage.isNotEmpty()) {
            onShowSnackbar.invoke(showMessage, null)
            showMessage = ""
        }
    }

    var isShowTipsDialog by remember { mutableStateOf(false) }

    DashboardCard(
        onDisabledClick = {
            if (state.isSideToneOn) {
                // Only the side tone case gives feedback; other taps on the disabled card do
                // nothing.
                showMessage = sideToneEnabledText
            }
        },
        modifier = modifier,
        enabled = state.enable,
    ) {

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val setting = state.setting
            // Seeded from state once; remember has no key, so later state changes reach it only
            // through the effect below.
            var ascState by remember { mutableStateOf(state.ascState) }
            LaunchedEffect(setting, state.ascState) {
                // While state.setting is true the local choice is kept; once it is false the value
                // from state replaces it.
                if (!setting) ascState = state.ascState
            }
            // Last non-off mode, restored when the switch is turned back on
            var lastEnabledAscState by remember {
                // Starts at Anc, so switching on before any mode has been seen selects noise
                // cancelling.
                mutableStateOf(AscState.Anc)
            }
            LaunchedEffect(ascState) {
                // Off is never stored, so lastEnabledAscState always holds Anc or TalkThru.
                if (ascState != AscState.Off) {
                    lastEnabledAscState = ascState
                }
            }

            val enableAsc = ascState != AscState.Off
            // While off, the toggle shows the mode the switch would restore: ascState Off with
            // lastEnabledAscState TalkThru gives index 1. The Off branch is never reached and only
            // keeps the when exhaustive.
            val itemCheckedIndex =
                when (enableAsc.takeIf { it }?.let { ascState } ?: lastEnabledAscState) {
                    AscState.Anc, AscState.Off -> 0
                    AscState.TalkThru -> 1
                }

            Spacer(modifier = Modifier.height(16.dp))
            DashboardTitleCard(
                title = stringResource(R.string.ambient_sound_control),
                modifier = Modifier.padding(horizontal = 16.dp),
                onInfoIconClick = { isShowTipsDialog = true },
                tailing = {
                    QuantumSwitch(
                        checked = enableAsc,
                        onCheckedChange = {
                            ascState = if (it) lastEnabledAscState else AscState.Off
                            onAscStateClick(ascState)
                        },
                    )
                },
            )
            Spacer(modifier = Modifier.height(16.dp))

            // With the card enabled but the mode off, input is swallowed. The mask shows when the
            // card is disabled, or when the mode is off and isHeadBand is true: enable true, Off,
            // isHeadBand false gives no mask.
            Mask(
                consumePointerInput = state.enable && !enableAsc,
                mask = !(state.enable && (enableAsc || state.isHeadBand.not())),
            ) {
                QuantumToggle(
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    selectedIndex = itemCheckedIndex,
                    onSelect = {
                        val newState: AscState = when (it) {
                            // Indices follow the order of the items list below.
                            0 -> AscState.Anc
                            1 -> AscState.TalkThru
                            else -> error("Unexpected index=$it")
                        }
                        ascState = newState
                        onAscStateClick(newState)
                    },
                    items = listOf(
                        QuantumToggleItem(
                            image = painterResource(id = R.drawable.feature_asc_icon_anc),
                            label = stringResource(R.string.noise_cancelling_2),
                        ),
                        QuantumToggleItem(
                            image = painterResource(id = R.drawable.feature_asc_icon_tt),
                            label = stringResource(R.string.talkthru),
                        ),
                    ),
                )
            }

            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    // Composed outside the card, so it stays shown until dismissed, whatever the card's enabled
    // state.
    if (isShowTipsDialog) {
        val tips = listOf(AscTipsConfig.NoiseCancelling, AscTipsConfig.TalkThru)
        AscTipsDialog(configs = tips, onDismissRequest = { isShowTipsDialog = false })
    }
}

@ThemePreviews
@Composable
private fun AscNoAaCardContentPreview() {
    QuantumTheme {
        // Uses isHeadBand true with the other UiState fields at their defaults.
        AscNoAaCardContent(
            modifier = Modifier,
            state = AscNoAaCardViewModel.UiState(isHeadBand = true),
            onShowSnackbar = { _, _ ->
                true
            },
            onAscStateClick = {},
        )
    }
}
