/*
 * Renders the ambient sound control card: an on/off switch, a three-way toggle for noise
 * cancelling, Ambient Aware and TalkThru, and under the selected tab either a Customize ANC button
 * or a seven-step level bar. AscCardScreen collects the view model's UiState and passes it, with
 * the view model's setters, into AscCardContent. AscCardContent keeps a local copy of the mode and
 * the last enabled mode, and derives the selected tab and whether the card is enabled from them.
 * Blocked actions during calls or mono are not forwarded; they post a snackbar message instead.
 * The level row keeps its own copy of the level so the bar moves as soon as the user drags it.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumButton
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
import com.galrifen.jbl.feature.asc.view.SideToneProgressView
import com.galrifen.jbl.feature.asc.viewmodel.AscCardViewModel
import com.galrifen.jbl.feature.asc.viewmodel.AscCardViewModel.AscState.AmbientAware
import com.galrifen.jbl.feature.asc.viewmodel.AscCardViewModel.AscState.Anc
import com.galrifen.jbl.feature.asc.viewmodel.AscCardViewModel.AscState.Off
import com.galrifen.jbl.feature.asc.viewmodel.AscCardViewModel.AscState.TalkThru
import timber.log.Timber

/**
 * Declared as a getter, so each use calls Timber.tag again and the tag applies to the log call
 * that follows.
 */
private val logger get() = Timber.tag("AscCardScreen")

@Composable
fun AscCardScreen(
    ascCardViewModel: AscCardViewModel,
    modifier: Modifier,
    onShowSnackbar: suspend (message: String, actionLabel: String?) -> Boolean,
    onCustomizeAncClick: (String) -> Unit,
    ) {
    // Collection only runs while the lifecycle is at least STARTED, so the card shows the last
    // value it collected while in the background.
    val state by ascCardViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the state, so the effect restarts and logs once for each distinct UiState.
    LaunchedEffect(state ) {
        logger.d("state=$state")
    }
    AscCardContent(
        modifier = modifier,
        state = state,
        onShowSnackbar = onShowSnackbar,
        onAscStateClick = ascCardViewModel::setAscState,
        onCustomizeAncClick = onCustomizeAncClick,
        onAmbientAwareLevelChange = ascCardViewModel::setAmbientAware,
    )
}

@Composable
private fun AscCardContent(
    modifier: Modifier,
    state: AscCardViewModel.UiState,
    onShowSnackbar: suspend (message: String, actionLabel: String?) -> Boolean,
    onAscStateClick: (AscCardViewModel.AscState)->Unit,
    onCustomizeAncClick: (String) -> Unit,
    onAmbientAwareLevelChange: (level: Int) -> Unit,
) {
    // A one-shot message slot: any non-empty text triggers the snackbar effect below, and an empty
    // string means nothing is pending.
    val showMessage = remember { mutableStateOf("") }
    val temporarilyUnavailable2 = stringResource(R.string.this_feature_is_temporarily_2)
    val temporarilyUnavailable = stringResource(R.string.this_feature_is_temporarily)
    // The snackbar call suspends until the snackbar ends, and the slot is then cleared. Without
    // clearing, setting the same text again would not change the key, and no second snackbar would
    // appear.
    LaunchedEffect(showMessage.value) {
        if(showMessage.value.length>0) {
            onShowSnackbar.invoke(showMessage.value,null)
            showMessage.value = ""
        }
    }

    val showTips = remember { mutableStateOf(false) }

    val setting = state.setting
    // A local copy of the mode. The switch and toggle write to it before calling back, so the UI
    // shows the choice immediately. remember has no key, so after the first composition it follows
    // state.ascState only through the effect below.
    val ascStateHolder =
        remember {
            mutableStateOf(value = state.ascState)
        }
    // While state.setting is true, incoming ascState values are ignored and the local choice stays
    // in place.
    LaunchedEffect(setting, state.ascState) {
        if (!setting) {
            ascStateHolder.value = state.ascState
        }
    }
    val ascSwitch = ascStateHolder.value != Off
    // Starts as Anc, so turning the switch on before any mode was enabled selects noise
    // cancelling.
    val lastEnableAscState =
        remember {
            mutableStateOf(value = Anc)
        }
    // Records every non-Off mode, so switching back on restores it. This holder never stores Off.
    LaunchedEffect(ascStateHolder.value) {
        if (ascStateHolder.value != Off) {
            lastEnableAscState.value = ascStateHolder.value
        }
    }
    // While switched off, the tab of the last enabled state stays selected
    val ascStateTabIndex =
        when (if (ascStateHolder.value == Off) lastEnableAscState.value else ascStateHolder.value) {
            // Off is listed only to make the when exhaustive; the subject can't be Off, since
            // lastEnableAscState only holds non-Off values.
            Anc, Off -> 0
            AmbientAware -> 1
            TalkThru -> 2
        }
    // Tab 0 is disabled in mono, or during a call with voice aware on. Tab 1 is disabled during a
    // call with voice aware on, and tab 2 during any call. For example, calling=true and
    // voiceAwareIsOn=false gives true on tab 1 but false on tab 2.
    val cardEnable =  when(ascStateTabIndex) {
        0-> !state.mono && (!state.calling || !state.voiceAwareIsOn)
        1-> !state.calling || !state.voiceAwareIsOn
        2->!state.calling
        else->true
    }
    // SideEffect runs after every successful recomposition, so this logs each recomputed pair.
    SideEffect {
        logger.d("cardEnable=%s, selectedIndex=%s", cardEnable, ascStateTabIndex)
    }
    // The whole card is passed a mask whenever the current tab is disabled.
    DashboardCard(
        modifier = modifier,
        mask = !cardEnable,
        content = {
            Column {
                Spacer(modifier = Modifier.height(16.dp))
                DashboardTitleCard(
                    title = stringResource(R.string.ambient_sound_control),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    onInfoIconClick = { showTips.value = true },
                    tailing = {
                        QuantumSwitch(
                            onCheckedChange = onCheckedChange@{ checked ->
                                logger.d("onCheckedChange: cardEnable=%s, selectedIndex=%s, checked=%s",  cardEnable, ascStateTabIndex,checked )
                                // A disabled card ignores the switch. Tabs 1 and 2 can only be
                                // disabled during a call, so they always show the generic message.
                                if((ascStateTabIndex==2) && (!cardEnable)) {
                                    if(state.calling) {
                                        showMessage.value = temporarilyUnavailable
                                    }
                                    return@onCheckedChange
                                }
                                if((ascStateTabIndex==1) && (!cardEnable)) {
                                    if(state.calling) {
                                        showMessage.value = temporarilyUnavailable
                                    }
                                    return@onCheckedChange
                                }
                                // On tab 0 the call message wins over the mono message. With both
                                // calling and mono true, temporarilyUnavailable is shown.
                                if((ascStateTabIndex==0) && (!cardEnable)) {
                                    if(state.calling) {
                                        showMessage.value = temporarilyUnavailable
                                    } else if(state.mono) {
                                        showMessage.value = temporarilyUnavailable2
                                    }
                                    return@onCheckedChange
                                }
                                // Switching on restores the last enabled mode and switching off
                                // stores Off. The holder is set before the callback so the switch
                                // reflects it in the same frame.
                                ascStateHolder.value =
                                    if (checked) lastEnableAscState.value else Off
                                onAscStateClick(ascStateHolder.value)
                            },
                            checked = ascSwitch,
                        )
                    },
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The toggle area is masked while the switch is off. state.isHeadBand is passed as
                // consumePointerInput.
                Mask(consumePointerInput = state.isHeadBand, mask = !ascSwitch, content = {
                    Column(content = {
                        QuantumToggle(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            selectedIndex = ascStateTabIndex,
                            items =
                                listOf(
                                    QuantumToggleItem(
                                        image = painterResource(id = R.drawable.feature_asc_icon_anc),
                                        label = stringResource(R.string.noise_cancelling_2),
                                    ),
                                    QuantumToggleItem(
                                        image = painterResource(id = R.drawable.feature_asc_icon_aa),
                                        label = stringResource(R.string.ambient_aware),
                                    ),
                                    QuantumToggleItem(
                                        image = painterResource(id = R.drawable.feature_asc_icon_tt),
                                        label = stringResource(R.string.talkthru),
                                    ),
                                ),
                            onSelect =
                                onSelect@{ tabIndex ->
                                    logger.d("onSelect: tabIndex=%s", tabIndex)
                                    // These checks mirror cardEnable per tab, but run against the
                                    // tab being selected rather than the current one.
                                    if((tabIndex==2) && (state.calling)) {
                                        showMessage.value = temporarilyUnavailable
                                        return@onSelect
                                    }
                                    if((tabIndex==1) && (state.calling && state.voiceAwareIsOn)) {
                                        showMessage.value = temporarilyUnavailable
                                        return@onSelect
                                    }
                                    // Unlike the switch handler, mono is checked before the call
                                    // here. With both true, tab 0 shows temporarilyUnavailable2.
                                    if((tabIndex==0) && (state.mono)) {
                                        showMessage.value = temporarilyUnavailable2
                                        return@onSelect
                                    }
                                    if((tabIndex==0) && (state.calling && state.voiceAwareIsOn)) {
                                        showMessage.value = temporarilyUnavailable
                                        return@onSelect
                                    }
                                    // The toggle is given exactly three items. Any other index
                                    // throws IllegalStateException.
                                    val newState =when (tabIndex) {
                                        0 -> { Anc }
                                        1 -> { AmbientAware }
                                        2 -> { TalkThru }
                                        else -> error("Unexpected index=${tabIndex}")
                                    }
                                    // Selecting a tab stores a non-Off mode, so ascSwitch reads
                                    // true on the next recomposition.
                                    ascStateHolder.value =  newState
                                    onAscStateClick(ascStateHolder.value)
                                },
                        )
                        if (ascStateTabIndex == 0) {
                            Spacer(modifier = Modifier.height(4.dp))

                            // The button is masked during a call without consuming input. Its
                            // click handler still checks calling and shows the message instead of
                            // opening customization.
                            Mask(consumePointerInput = false, mask = state.calling, content = {
                            QuantumButton(
                                onClick = {
                                    logger.d("click custom anc")
                                    if (state.calling) {
                                        showMessage.value =  temporarilyUnavailable
                                    } else {
                                        // The device address from UiState is handed to the caller.
                                        onCustomizeAncClick(state.address)
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .heightIn(min = 48.dp)
                                    .padding(horizontal = 12.dp),
                            ) {
                                Text(text = stringResource(R.string.customize_anc))
                            }})
                        } else if (ascStateTabIndex == 1) {
                            Spacer(modifier = Modifier.height(4.dp))
                            // Takes the holder if it is AmbientAware, otherwise the last enabled
                            // mode if that is, else null. Only a non-null value shows the level
                            // bar.
                            var ambientAwareState = if (ascStateHolder.value == AmbientAware) ascStateHolder.value else if (lastEnableAscState.value == AmbientAware) lastEnableAscState.value else null
                            if (ambientAwareState!=null) {
                                // When the card is disabled, the level bar is both masked and
                                // passed consumePointerInput, so level changes can't reach the
                                // callback through it.
                                Mask(consumePointerInput = !cardEnable, mask = !cardEnable, content = {
                                    AscCardAmbientAwareLevel(
                                        ambientAwareLevel = state.ambientAwareLevel,
                                        modifier = Modifier
                                            .padding(horizontal = 16.dp)
                                            .fillMaxWidth(),
                                        onLevelChange = onAmbientAwareLevelChange,
                                    )})
                            }
                        }
                    })
                })
                Spacer(modifier = Modifier.height(16.dp))
            }
        },
    )
    // Opened by the title's info icon and closed by dismissal, which clears the flag.
    if (showTips.value) {
        AscTipsDialog(
            configs =
                listOf(
                    AscTipsConfig.NoiseCancelling,
                    AscTipsConfig.AmbientAware,
                    AscTipsConfig.TalkThru,
                ),
            onDismissRequest = { showTips.value = false },
        )
    }
}

/**
 * Lays out the level icon beside a SideToneProgressView with seven steps. The view reads the local
 * level, which is updated on drag and reset whenever the ambientAwareLevel parameter changes.
 */
@Composable
private fun AscCardAmbientAwareLevel(
    ambientAwareLevel: Int,
    modifier: Modifier,
    onLevelChange: (level: Int) -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            Image(
                painter = painterResource(id = R.drawable.asc_ambient_aware_level),
                contentDescription = null,
                modifier = Modifier.size(44.dp),
                contentScale = ContentScale.Inside,
            )
            Spacer(modifier = Modifier.width(8.dp))
            val generateCount = 7
            val rememberLevel = remember { mutableIntStateOf( ambientAwareLevel) }
            LaunchedEffect(key1 = ambientAwareLevel) {
                // Resyncs only when the incoming level differs from its previous value. If the
                // view model echoes the value just dragged to, the key is unchanged and nothing
                // restarts.
                rememberLevel.intValue = ambientAwareLevel
            }
            val rectSize =
                Size(width = LocalDensity.current.run { 1.dp.toPx() }, height = LocalDensity.current.run { 8.dp.toPx() })
            SideToneProgressView(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(36.dp),
                currentLevel = rememberLevel.intValue,
                maxLevel = generateCount,
                dividerSize = rectSize,
                onLevelChange = { level ->
                    rememberLevel.intValue = level
                    onLevelChange.invoke(level)
                },
            )
        },
    )
}

/**
 * Preview with ascState Anc and setting false; the remaining UiState fields take their defaults,
 * and every callback is a no-op.
 */
@ThemePreviews
@Composable
private fun AscCardContentPreview() {
    QuantumTheme {
        AscCardContent(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface),
            state =
                AscCardViewModel.UiState(
                    address = "",
                    ascState = Anc,
                    ambientAwareLevel = 0,
                    setting = false,
                    ),
            onShowSnackbar = { _, _ -> false },
            onAscStateClick = { },
            onCustomizeAncClick = { },
            onAmbientAwareLevelChange = { },
        )
    }
}

/**
 * Same preview with AmbientAware selected, so the level row is shown at level 0.
 */
@ThemePreviews
@Composable
private fun AscCardContentAmbientAwarePreview() {
    QuantumTheme {
        AscCardContent(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface),
            state =
                AscCardViewModel.UiState(
                    address = "",
                    ascState = AmbientAware,
                    ambientAwareLevel = 0,
                    setting = false,
                ),
            onShowSnackbar = { _, _ -> false },
            onAscStateClick = { },
            onCustomizeAncClick = { },
            onAmbientAwareLevelChange = { },
        )
    }
}
