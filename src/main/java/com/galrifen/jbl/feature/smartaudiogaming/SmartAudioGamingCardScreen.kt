/*
 * Renders a dashboard card that turns a smart audio/gaming mode on or off, picks one of two
 * sub-modes, and opens a paged tips sheet. The public screen collects UiState from the view model
 * with lifecycle awareness. It passes that state, and the view model's setMode as the mode-change
 * callback, to a stateless content composable. The content keeps local state: a pending snackbar
 * string id, the last chosen sub-mode and whether the info sheet is open. A user action either
 * calls onModeChange or, when calling or mono blocks the feature, queues a snackbar message; two
 * previews render the card and the tips content.
 */
package com.galrifen.jbl.feature.smartaudiogaming

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.QuantumToggle
import com.galrifen.jbl.core.designsystem.component.QuantumToggleItem
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.SoundAmbientAudio
import com.galrifen.jbl.core.designsystem.icon.SoundAmbientGaming
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.DashboardTitleCard
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetDialog

@Composable
fun SmartAudioGamingCardScreen(
    model: SmartAudioGamingCardViewModel = hiltViewModel(),
    modifier: Modifier = Modifier,
    onShowSnackbar: suspend (message: String, actionLabel: String?) -> Boolean,
    onPopBack: () -> Unit,
) {
    // remember(model) returns the same function reference across recompositions for the same
    // model, so this parameter compares equal between passes instead of being a new lambda each
    // time.
    SmartAudioGamingCardContent(
        modifier = modifier,
        state = model.uiState.collectAsStateWithLifecycle().value,
        onShowSnackbar = onShowSnackbar,
        onPopBack = onPopBack,
        onModeChange = remember(model) { model::setMode },
    )
}

@Composable
private fun SmartAudioGamingCardContent(
    modifier: Modifier,
    state: SmartAudioGamingCardViewModel.UiState,
    onShowSnackbar: suspend (message: String, actionLabel: String?) -> Boolean,
    onPopBack: () -> Unit,
    onModeChange: (SmartAudioGamingCardViewModel.Mode) -> Unit,
) {
    val lifecycle = LocalLifecycleOwner.current
    // The check runs during composition, on every recomposition in which the owner is at least
    // RESUMED and the state asks to pop back.
    if (lifecycle.lifecycle.currentState >= Lifecycle.State.RESUMED && state.popBack) {
        onPopBack()
    }

    // Zero means no pending snackbar message.
    var snackbarMessageId by remember { mutableIntStateOf(0) }
    // stringResource is composable, so the id is turned into text here rather than inside the
    // effect, and only when it is non-zero.
    val snackbarMessage = snackbarMessageId.takeIf { it != 0 }?.let { stringResource(it) }

    // Keyed on the resolved text, so a new message restarts the effect. Resetting the id to 0
    // after the snackbar returns makes the key null again; without it, setting the same id a
    // second time would not change the state and the message would not show again.
    LaunchedEffect(snackbarMessage) {
        if (snackbarMessage != null) {
            onShowSnackbar(snackbarMessage, null)
            snackbarMessageId = 0
        }
    }
    // Both the card and the switch are disabled while a call is active or mono is on.
    val switchEnabled = !state.calling && !state.mono
    // Starts at Audio before the state reports a mode, and afterwards holds the last sub-mode
    // other than None.
    var selectedMode by remember { mutableStateOf(SmartAudioGamingCardViewModel.Mode.Audio) }
    var showInfoDialog by remember { mutableStateOf(false) }
    // None is skipped so that turning the switch off keeps the previous sub-mode: with state
    // Gaming, then None, switching on again sends Gaming.
    LaunchedEffect(state.mode) {
        if (state.mode != SmartAudioGamingCardViewModel.Mode.None) {
            selectedMode = state.mode
        }
    }
    DashboardCard(
        onDisabledClick = {
            if (state.calling) {
                // In this handler calling is checked before mono, so with both set the calling
                // message is shown.
                snackbarMessageId = R.string.this_feature_is_temporarily
            } else if (state.mono) {
                snackbarMessageId = R.string.this_feature_is_temporarily_2
            }
        },
        modifier = modifier,
        enabled = switchEnabled,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            DashboardTitleCard(
                modifier = Modifier,
                title = stringResource(R.string.smart_audio_game),
                onInfoIconClick = { showInfoDialog = true },
            ) {
                // Checked for any mode other than None; turning it on sends the remembered
                // sub-mode and turning it off sends None.
                QuantumSwitch(
                    enabled = switchEnabled,
                    checked = state.mode != SmartAudioGamingCardViewModel.Mode.None,
                    onCheckedChange = {
                        onModeChange(if (it) selectedMode else SmartAudioGamingCardViewModel.Mode.None)
                    },
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Mask(mask = state.mode == SmartAudioGamingCardViewModel.Mode.None) {
                QuantumToggle(
                    items = listOf(
                        QuantumToggleItem(
                            icon = QuantumIcons.SoundAmbientAudio,
                            label = stringResource(R.string.audio_mode_2),
                        ),
                        QuantumToggleItem(
                            icon = QuantumIcons.SoundAmbientGaming,
                            label = stringResource(R.string.game_mode_2),
                        ),
                    ),
                    selectedIndex = if (selectedMode == SmartAudioGamingCardViewModel.Mode.Gaming) 1 else 0,
                    onSelect = {
                        if (state.mono) {
                            // Here mono is checked before calling, the reverse of the card's
                            // disabled-click order, so with both set this shows the mono message.
                            snackbarMessageId = R.string.this_feature_is_temporarily_2
                        } else if (state.calling) {
                            snackbarMessageId = R.string.this_feature_is_temporarily
                        } else {
                            // Index 0 maps to Audio and any other index to Gaming, matching the
                            // item order above. selectedMode is not set here; it follows once
                            // state.mode changes.
                            onModeChange(if (it == 0) SmartAudioGamingCardViewModel.Mode.Audio else SmartAudioGamingCardViewModel.Mode.Gaming)
                        }
                    }
                )
            }
        }
    }
    // Shown for as long as state.switching is true; the cancel callback does nothing, so the
    // dialog goes away only when the state clears.
    if (state.switching) {
        SmartGamingAudioSwitchingDialog(
            onCancel = {},
        )
    }
    if (showInfoDialog) {
        // Kept across recompositions while the sheet is open. The image and text lists are read
        // together by page index, so they must keep the same length and order.
        val imageResIds = remember {
            listOf(
                R.drawable.smart_audio_game_tips_1,
                R.drawable.smart_audio_game_tips_2,
            )
        }
        val textResIds = remember {
            listOf(
                R.string.audio_mode_giving_you,
                R.string.game_mode_giving_you,
            )
        }

        // Opens on the page that matches the remembered sub-mode: Gaming opens page 1, anything
        // else page 0. The page count comes from the text list.
        val pagerState = rememberPagerState(
            pageCount = { textResIds.size },
            initialPage = if (selectedMode == SmartAudioGamingCardViewModel.Mode.Gaming) 1 else 0,
        )
        // The title follows the pager's current page, so swiping between pages also changes the
        // sheet title.
        val title = if (pagerState.currentPage == 1) {
            stringResource(R.string.game_mode)
        } else {
            stringResource(R.string.audio_mode)
        }
        QuantumBottomSheetDialog(
            onDismissRequest = {
                showInfoDialog = false
            },
            title = title,
        ) {
            TipDialogContent(
                state = pagerState,
                imageResIds = imageResIds,
                textResIds = textResIds,
            )
        }
    }
}

@Composable
private fun TipDialogContent(
    state: PagerState,
    imageResIds: List<Int>,
    textResIds: List<Int>,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each page reads both lists at its index; an image list shorter than the text list would
        // throw here.
        HorizontalPager(
            state = state,
            contentPadding = PaddingValues(0.dp, 0.dp),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color.Transparent),
        ) { page ->
            val imageResId = imageResIds[page]
            val textResId = textResIds[page]
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(textResId),
                    color = QuantumTheme.colorScheme.fg1,
                    style = QuantumTheme.typography.body1Light,
                )
                Image(
                    painter = painterResource(imageResId),
                    contentDescription = "img",
                )
            }
        }
        // One dot per image: the current page's dot is fg1 and the rest are fgDisable. The 4dp
        // spacers on both sides of each dot leave 8dp between dots.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            (imageResIds.indices).forEach { iteration ->
                val color = if (iteration == state.currentPage) QuantumTheme.colorScheme.fg1 else QuantumTheme.colorScheme.fgDisable
                Spacer(Modifier.width(4.dp))
                Box(
                    modifier = Modifier
                        .background(
                            color = color,
                            shape = CircleShape,
                        )
                        .size(8.dp)
                )
                Spacer(Modifier.width(4.dp))
            }
        }
    }
}

@ThemePreviews
@Composable
private fun TipDialogContentPreview() {
    QuantumTheme {
        val imageResIds = listOf(
            R.drawable.smart_audio_game_tips_1,
            R.drawable.smart_audio_game_tips_2,
        )
        val textResIds = listOf(
            R.string.audio_mode_giving_you,
            R.string.game_mode_giving_you,
        )

        // The page count is fixed at 2 to match the two lists above; the pager starts on page 0.
        val pagerState = rememberPagerState(pageCount = { 2 })
        TipDialogContent(
            state = pagerState,
            imageResIds = imageResIds,
            textResIds = textResIds,
        )
    }
}

@ThemePreviews
@Composable
private fun SmartAudioGamingCardContentPreview(
) {
    QuantumTheme {
        // Mode None with nothing blocking, so the preview shows the switch enabled and off.
        SmartAudioGamingCardContent(
            state = remember {
                SmartAudioGamingCardViewModel.UiState(
                    switching = false,
                    calling = false,
                    mono = false,
                    mode = SmartAudioGamingCardViewModel.Mode.None,
                    popBack = false,
                )
            },
            onShowSnackbar = { _, _ -> false },
            onPopBack = {},
            onModeChange = {},
            modifier = Modifier,
        )
    }
}
