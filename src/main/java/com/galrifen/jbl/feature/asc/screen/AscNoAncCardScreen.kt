/*
 * Renders the ambient sound control card. AscNoAncCardScreen collects the view model's UiState in
 * a lifecycle-aware way and passes it to AscNoAncCardContent, with the view model's setAscState as
 * the click handler. The content keeps its own displayed mode, which follows the state only while
 * state.setting is false. It also remembers the last non-Off mode so the switch can restore it.
 * Switch and toggle changes both go through one local helper, which during a call may post a
 * snackbar message instead of applying the change.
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
import com.galrifen.jbl.feature.asc.viewmodel.AscNoAncCardViewModel
import com.galrifen.jbl.feature.asc.viewmodel.AscNoAncCardViewModel.AscState
import com.galrifen.jbl.feature.asc.viewmodel.AscNoAncCardViewModel.UiState
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag is applied on each access, just before the
 * log call that follows it.
 */
private val Logger: Timber.Tree
    get() = Timber.tag("AscNoAncCardScreen")

@Composable
fun AscNoAncCardScreen(
    ascNoAncCardViewModel: AscNoAncCardViewModel,
    modifier: Modifier,
    onShowSnackbar: suspend (String, String?) -> Boolean,
) {

    val uiState by ascNoAncCardViewModel.uiState.collectAsStateWithLifecycle()

    // The effect restarts only when uiState changes by equality, so each distinct state is logged
    // once.
    LaunchedEffect(uiState) {
        Logger.d("state=$uiState")
    }

    // Remembering the bound reference per view model keeps the same lambda across recompositions.
    AscNoAncCardContent(
        modifier = modifier,
        state = uiState,
        onShowSnackbar = onShowSnackbar,
        onAscStateClick = remember(ascNoAncCardViewModel) { ascNoAncCardViewModel::setAscState },
    )
}

@Composable
internal fun AscNoAncCardContent(
    modifier: Modifier,
    state: UiState,
    onShowSnackbar: suspend (String, String?) -> Boolean,
    onAscStateClick: (AscState) -> Unit,
) {
    // Acts as a one-shot trigger: any non-empty value starts the effect below, which waits for the
    // snackbar and then clears the value so the same message can be shown again later.
    var showMessage by remember { mutableStateOf("") }
    val callingMessage = stringResource(R.string.this_feature_is_temporarily)
    LaunchedEffect(showMessage) {
        if (showMessage.isNotEmpty()) {
            onShowSnackbar(showMessage, null)
            showMessage = ""
        }
    }

    var showTipsDialog by remember { mutableStateOf(false) }
    val isAwaitingAscStateSync = state.setting
    // Seeded from state once; afterwards it takes state.ascState only while no setting is pending,
    // so a value set locally in updateAscState stays on screen until state.setting turns false.
    var displayedAscState by remember { mutableStateOf(state.ascState) }
    LaunchedEffect(isAwaitingAscStateSync, state.ascState) {
        if (!isAwaitingAscStateSync) {
            displayedAscState = state.ascState
        }
    }
    val ascSwitchChecked = displayedAscState != AscState.Off
    // Starts as AmbientAware, so switching on from an initial Off state selects AmbientAware; it
    // is only ever assigned non-Off values.
    var lastEnabledAscState by remember { mutableStateOf(AscState.AmbientAware) }
    LaunchedEffect(displayedAscState) {
        if (displayedAscState != AscState.Off) {
            lastEnabledAscState = displayedAscState
        }
    }
    // Keeps the toggle showing a real mode while the switch is off, e.g. displayed Off with last
    // enabled TalkThru gives TalkThru, so ascStateIndex is 1.
    val effectiveAscState = if (displayedAscState != AscState.Off) {
        displayedAscState
    } else {
        lastEnabledAscState
    }
    val ascStateIndex = when (effectiveAscState) {
        AscState.Off, AscState.AmbientAware -> 0
        AscState.TalkThru -> 1
    }
    val voiceAwareIsOn = state.voiceAwareIsOn

    // While a call is active, changes that are blocked only show the calling message
    fun updateAscState(
        index: Int,
        calculate: () -> AscState,
    ) {
        // Blocked changes only queue the calling message and never invoke calculate. For example,
        // calling with voice aware off and index 0 is applied, while index 1 is blocked. The
        // switch passes ascStateIndex, so it is blocked during a call whenever TalkThru is the
        // effective mode.
        if (state.calling && (voiceAwareIsOn || index == 1)) {
            showMessage = callingMessage
        } else {
            displayedAscState = calculate()
            onAscStateClick(displayedAscState)
        }
    }

    // Tapping the card itself does nothing unless a call is active. The card is masked when
    // state.enable is false.
    DashboardCard(
        onClick = remember(state, callingMessage) {
            {
                if (state.calling) {
                    showMessage = callingMessage
                }
            }
        },
        modifier = modifier,
        mask = !state.enable,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(Modifier.height(16.dp))

            DashboardTitleCard(
                title = stringResource(R.string.ambient_sound_control),
                modifier = Modifier.padding(horizontal = 16.dp),
                onInfoIconClick = remember { { showTipsDialog = true } },
            ) {
                // Checking restores lastEnabledAscState; unchecking sends Off.
                QuantumSwitch(
                    checked = ascSwitchChecked,
                    onCheckedChange = remember(state, voiceAwareIsOn, callingMessage, onAscStateClick, ascStateIndex) {
                        { checked: Boolean ->
                            updateAscState(ascStateIndex) {
                                if (checked) lastEnabledAscState else AscState.Off
                            }
                        }
                    },
                )
            }

            Spacer(Modifier.height(16.dp))

            // Dims the toggle when the card is enabled but the switch is off. Input is consumed
            // when the card is disabled, or when the switch is off and state.isHeadBand is true.
            Mask(
                mask = state.enable && !ascSwitchChecked,
                consumePointerInput = !state.enable || (!ascSwitchChecked && state.isHeadBand),
            ) {
                val toggleItems = listOf(
                    QuantumToggleItem(
                        image = painterResource(R.drawable.feature_asc_icon_aa),
                        label = stringResource(R.string.ambient_aware),
                    ),
                    QuantumToggleItem(
                        image = painterResource(R.drawable.feature_asc_icon_tt),
                        label = stringResource(R.string.talkthru),
                    ),
                )
                QuantumToggle(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    selectedIndex = ascStateIndex,
                    items = toggleItems,
                    onSelect = remember(state, voiceAwareIsOn, callingMessage, onAscStateClick) {
                        { index: Int ->
                            updateAscState(index) {
                                // Indices match the order of toggleItems above; any other index
                                // throws.
                                when (index) {
                                    0 -> AscState.AmbientAware
                                    1 -> AscState.TalkThru
                                    else -> throw IllegalStateException("Unexpected index=$index")
                                }
                            }
                        }
                    },
                )
            }

            Spacer(Modifier.height(16.dp))
        }
    }

    // The info icon opens the dialog with both tip configs; dismissing it clears the flag.
    if (showTipsDialog) {
        AscTipsDialog(
            listOf(
                AscTipsConfig.AmbientAware,
                AscTipsConfig.TalkThru,
            ),
            onDismissRequest = remember { { showTipsDialog = false } },
        )
    }
}

@ThemePreviews
@Composable
private fun AscNoAncCardContentPreview() {
    QuantumTheme {
    }
}
