/*
 * Shows the voice assistant settings page and turns the user's choices into view model calls or
 * navigation. VoiceAssistantSettingScreen collects the view model's UiState and maps each content
 * callback to a view model method or a navigation lambda. VoiceAssistantSettingContent lists the
 * assistant items for the current region and keeps a pending target status. When that status is
 * set, the content shows either a restart confirmation or a left/right gesture choice, depending
 * on which assistant is active now. While resumed, the page also closes itself during a call or in
 * mono mode.
 */
package com.galrifen.jbl.feature.voiceassistant.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.model.data.Earbuds
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetConfirmDialog
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.voiceassistant.R
import com.galrifen.jbl.feature.voiceassistant.dialog.LeftRight
import com.galrifen.jbl.feature.voiceassistant.dialog.VoiceAssistantDialog
import com.galrifen.jbl.feature.voiceassistant.view.VoiceAssistantAmazonItem
import com.galrifen.jbl.feature.voiceassistant.view.VoiceAssistantGoogleItem
import com.galrifen.jbl.feature.voiceassistant.view.VoiceAssistantNativeItem
import com.galrifen.jbl.feature.voiceassistant.view.VoiceAssistantXiaoweiItem
import com.galrifen.jbl.feature.voiceassistant.viewmodel.VoiceAssistantSettingViewModel
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

/**
 * Entry composable for the page. The view model comes from Koin by default. The four navigation
 * lambdas let the caller decide where "more" and tap-and-hold lead, and the content never touches
 * the view model itself.
 */
@Composable
fun VoiceAssistantSettingScreen(
    viewModel: VoiceAssistantSettingViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onVoiceAssistantTapAndHold: (address: String, goto: Earbuds) -> Unit,
    onXiaoweiShown: () -> Unit,
    onGvaShown: () -> Unit,
    onAlexaShown: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED and resumes after it, so the screen
    // always draws the latest UiState.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the whole state, so a new log line is written only when the state changes by
    // equality, not on every recomposition.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }
    // Hot word toggles call setHotMode with a fixed first argument of 2 and 1 or 0 for the switch;
    // for example, switching it on calls setHotMode(2, 1). Restart goes to setGestureVARestart.
    // Next calls setGestureVA with both side flags and then setCurrentMultiAIStatus with the same
    // target.
    VoiceAssistantSettingContent(
        state = state,
        onAmazonHotWordCheckedChange = { onAmazonHotWordCheckedChange ->
            logger.d("onAmazonHotWordCheckedChange=${onAmazonHotWordCheckedChange}")
            viewModel.setHotMode(
                2,
                if (onAmazonHotWordCheckedChange) 1 else 0
            )
        },
        onClickMore = {
            logger.d("onclick more=${it}")
            when (it) {
                // Only these three assistants have a details page. Default and every other status
                // fall through without navigating.
                MultiAIStatus.Alexa -> onAlexaShown.invoke()
                MultiAIStatus.GoogleAssistant -> onGvaShown.invoke()
                MultiAIStatus.Xiaowei -> onXiaoweiShown.invoke()
                MultiAIStatus.Default -> {
                    // do nothing
                }
                else -> {}
            }
        },
        onTapAndHold = {
            val goto = if (state.leftIsPlaybackVoiceAssistant && state.rightIsPlaybackVoiceAssistant) {
                // When both sides use the voice assistant gesture, the left earbud is picked, so
                // the left side wins a tie.
                Earbuds.Left
            } else if (state.leftIsPlaybackVoiceAssistant) {
                Earbuds.Left
            } else {
                // Reached when only the right side is set and also when neither side is, so Right
                // is the fallback.
                Earbuds.Right
            }
            onVoiceAssistantTapAndHold(state.deviceAddress, goto)
            logger.d("onclick onTapAndHold=${it} earbuds=${goto}")
        },
        onRestartClick = {
            logger.d("onClickVoiceAssistantItem=$it")
            viewModel.setGestureVARestart(it)
        },
        onNextClick = { left, right, multiAI ->
            logger.d("onNextClick left=${left} right=${right} multiAi=${multiAI}")
            viewModel.setGestureVA(left, right, multiAI)
            viewModel.setCurrentMultiAIStatus(multiAI)
        },
        onBackClick = onBackClick,
    )
}

/**
 * Stateless body of the page that draws everything from UiState and reports user actions through
 * the callbacks. It holds one piece of local state, the pending target status, which decides which
 * dialog, if any, appears below the list.
 */
@Composable
internal fun VoiceAssistantSettingContent(
    state: VoiceAssistantSettingViewModel.UiState,
    onAmazonHotWordCheckedChange: (Boolean) -> Unit,
    onClickMore: (MultiAIStatus) -> Unit,
    onTapAndHold: (MultiAIStatus) -> Unit,
    onRestartClick: (MultiAIStatus) -> Unit,
    onNextClick: (Boolean, Boolean, multiAiStatus: MultiAIStatus) -> Unit,
    onBackClick: () -> Unit,
) {
    // Detect call answer and mono mode, go back
    val observerState = LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    // The lifecycle state is a key, so the check runs again on each return to RESUMED. A call or
    // mono mode that began while the page was in the background closes it as soon as it comes
    // back.
    LaunchedEffect(observerState.value, state.calling, state.mono) {
        if (observerState.value >= Lifecycle.State.RESUMED && (state.calling || state.mono)) {
            onBackClick()
            logger.d("VoiceAssistantSettingContent: auto pop back")
        }
    }

    // Remembered here so the scroll position survives recompositions of the list.
    val scrollState = androidx.compose.foundation.rememberScrollState()
    // Snapshot of the active status, used for the selected flags and for picking the dialog below.
    val multiAI = state.multiAi
    // Target status waiting for confirmation; null means no dialog. It is held with remember, not
    // rememberSaveable, so a configuration change drops any open dialog.
    var openDialogMutiAi = remember { mutableStateOf<MultiAIStatus?>(null) }

    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.voice_assistant,
                onBackClick = onBackClick
            )
        },
        snackbarHost = {}
    ) {
        // The scrollable list takes all the space left over through weight 1f, which keeps the
        // bottom inset spacer fixed below it.
        Column {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .padding(horizontal = 16.dp, vertical = 16.dp)
            ) {
                // Regional split: CN-type devices list only the Xiaowei item, and all others list
                // Google and Amazon. The native item is shown in both cases.
                if (state.isCnType) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // Marked as selected for either Xiaowei variant, so both count as the same
                    // choice on screen.
                    VoiceAssistantXiaoweiItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .clickable {
                                // Clicking the assistant that is already active does nothing.
                                // Lorvevel devices are switched to LorvevelXiaowei, all others to
                                // Xiaowei.
                                if (state.multiAi != MultiAIStatus.Xiaowei && state.multiAi != MultiAIStatus.LorvevelXiaowei) {
                                    openDialogMutiAi.value =
                                        if (state.isLorvevelDevice) MultiAIStatus.LorvevelXiaowei else MultiAIStatus.Xiaowei
                                }
                            },
                        selected = multiAI == MultiAIStatus.Xiaowei || multiAI == MultiAIStatus.LorvevelXiaowei,
                        showIcLeft = state.leftIsPlaybackVoiceAssistant,
                        showIcRight = state.rightIsPlaybackVoiceAssistant,
                        onClickMore = onClickMore,
                        enableTapAndHold = state.allowToGesturePage,
                        onTapAndHold = onTapAndHold,
                    )
                } else {
                    Spacer(modifier = Modifier.height(16.dp))
                    VoiceAssistantGoogleItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .clickable {
                                // Tapping the item that is already active opens nothing.
                                if (state.multiAi != MultiAIStatus.GoogleAssistant) {
                                    openDialogMutiAi.value = MultiAIStatus.GoogleAssistant
                                }
                            },
                        selected = multiAI == MultiAIStatus.GoogleAssistant,
                        showIcLeft = state.leftIsPlaybackVoiceAssistant,
                        showIcRight = state.rightIsPlaybackVoiceAssistant,
                        onClickMore = onClickMore,
                        enableTapAndHold = state.allowToGesturePage,
                        onTapAndHold = onTapAndHold,
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    // The hot word switch is on only when hotWordStatus is exactly 1; a value of 0
                    // or 2 shows it as off.
                    VoiceAssistantAmazonItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .clickable {
                                if (state.multiAi != MultiAIStatus.Alexa) {
                                    openDialogMutiAi.value = MultiAIStatus.Alexa
                                }
                            },
                        selected = multiAI == MultiAIStatus.Alexa,
                        hotword = state.hotWord.hotWordStatus == 1,
                        showIcLeft = state.leftIsPlaybackVoiceAssistant,
                        showIcRight = state.rightIsPlaybackVoiceAssistant,
                        onCheckedChange = onAmazonHotWordCheckedChange,
                        onClickMore = onClickMore,
                        enableTapAndHold = state.allowToGesturePage,
                        onTapAndHold = onTapAndHold,
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // Has no "more" action. Default and Default223 both count as active, but a tap
                // always asks for Default and never for Default223.
                VoiceAssistantNativeItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .clickable {
                            if (state.multiAi != MultiAIStatus.Default && state.multiAi != MultiAIStatus.Default223) {
                                openDialogMutiAi.value = MultiAIStatus.Default
                            }
                        },
                    selected = multiAI == MultiAIStatus.Default || multiAI == MultiAIStatus.Default223,
                    showIcLeft = state.leftIsPlaybackVoiceAssistant,
                    showIcRight = state.rightIsPlaybackVoiceAssistant,
                    enableTapAndHold = state.allowToGesturePage,
                    onTapAndHold = onTapAndHold,
                )
                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = stringResource(id = R.string.the_headphones_can_only),
                    color = QuantumTheme.colorScheme.fg3,
                    style = QuantumTheme.typography.body3Light,
                )
            }

            // Reserves the safe drawing bottom inset so the last item is not hidden behind system
            // bars.
            Spacer(
                modifier = Modifier.windowInsetsBottomHeight(WindowInsets.Companion.safeDrawing)
            )
        }
    }

    // Runs only while a target is pending. Which dialog appears depends on the active status, not
    // the one tapped.
    openDialogMutiAi.value?.let { showingMutiAI ->
        val isShowingLeftRight = showingMutiAI == MultiAIStatus.GoogleAssistant || showingMutiAI == MultiAIStatus.Alexa ||
                showingMutiAI == MultiAIStatus.Xiaowei || showingMutiAI == MultiAIStatus.LorvevelXiaowei
        // True when one of the four named assistants is active now. For example, if Alexa is
        // active and the user taps Google, the restart sheet shows. If Default is active and the
        // user taps Google, the gesture path runs instead.
        val isAllowedMultiAI = multiAI == MultiAIStatus.GoogleAssistant || multiAI == MultiAIStatus.Alexa ||
                multiAI == MultiAIStatus.Xiaowei || multiAI == MultiAIStatus.LorvevelXiaowei
        if (isAllowedMultiAI) {
            QuantumBottomSheetConfirmDialog(
                onDismissRequest = {
                    openDialogMutiAi.value = null
                },
                title = stringResource(R.string.restart_your_headphones),
                content = stringResource(R.string.your_headphones_will_restart),
                confirmButton = stringResource(R.string.restart) to {
                    // Reads the pending target again at the moment of the tap, sends it for a
                    // restart, and only then clears it. Clearing first would make the let skip the
                    // call.
                    openDialogMutiAi.value?.let {
                        onRestartClick(it)
                    }
                    openDialogMutiAi.value = null
                },
                dismissButton = stringResource(R.string.later) to {
                    openDialogMutiAi.value = null
                }
            )
        } else if (isShowingLeftRight) {
            // Each side starts as checked only when its gesture string equals
            // "playback_voice_assistant_control". The remember is keyed on each gesture, so new
            // gesture info from the state resets the user's local picks.
            val currentGesture = state.gestureStatusInfo
            var leftGestureSelected by remember(currentGesture.leftGesture) {
                mutableStateOf(currentGesture.leftGesture == "playback_voice_assistant_control")
            }
            var rightGestureSelected by remember(currentGesture.rightGesture) {
                mutableStateOf(currentGesture.rightGesture == "playback_voice_assistant_control")
            }
            // Coming from the gesture page, or on a headband with no earbuds to choose, the
            // current gesture choices are submitted straight away without the dialog. The pending
            // request is then cleared, so it is sent only once per click.
            if (state.fromGesture || state.isHeadBand) {
                // The !! holds because this branch runs inside the let on a non-null pending
                // value.
                onNextClick(
                    leftGestureSelected,
                    rightGestureSelected,
                    openDialogMutiAi.value!!
                )
                openDialogMutiAi.value = null
            } else {
                // Checkbox taps change only the local flags. Next sends both flags with the
                // pending target and clears it, while dismissing clears it without sending
                // anything.
                VoiceAssistantDialog(
                    uiState = state,
                    leftGesture = currentGesture.leftGesture,
                    rightGesture = currentGesture.rightGesture,
                    leftChecked = leftGestureSelected,
                    rightChecked = rightGestureSelected,
                    onClick = { leftRight, state ->
                        logger.d("onclick leftright $leftRight:$state")
                        if (leftRight == LeftRight.Left) {
                            // Inside this lambda, state is the Boolean checked value passed by the
                            // dialog, which shadows the UiState parameter.
                            leftGestureSelected = state
                        }
                        if (leftRight == LeftRight.Right) {
                            rightGestureSelected = state
                        }
                    },
                    onNextClick = {
                        onNextClick(
                            leftGestureSelected,
                            rightGestureSelected,
                            openDialogMutiAi.value!!
                        )
                        openDialogMutiAi.value = null
                    },
                    onDismissRequest = {
                        openDialogMutiAi.value = null
                    },
                )
            }
            // Logged on every composition of this branch, so it can repeat while the dialog stays
            // open.
            logger.w("show left right ear choose")
        }
    }

    // In debug mode a 100 by 50 dp "DEBUG" badge is drawn. The weighted spacer pushes it to the
    // trailing edge, and padding keeps it below the top system bar.
    if (state.debugMode) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Top)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Spacer(Modifier.weight(1f))
            Box(
                modifier = Modifier
                    .background(color = QuantumTheme.colorScheme.notification)
                    .height(50.dp)
                    .width(100.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = "DEBUG",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = QuantumTheme.typography.body1
                )
            }
        }
    }
}

/**
 * Preview of the default UiState with only debugMode turned on, to check the badge.
 */
@ThemePreviews
@Composable
private fun VoiceAssistantSettingContent_DebugMode_Preview() {
    QuantumTheme {
        VoiceAssistantSettingContent(
            state = VoiceAssistantSettingViewModel.UiState(
                debugMode = true,
            ),
            onAmazonHotWordCheckedChange = {},
            onClickMore = {},
            onTapAndHold = {},
            onRestartClick = {},
            onNextClick = { _, _, _ -> },
            onBackClick = {},
        )
    }
}

/**
 * Preview of the default UiState, with callbacks that do nothing.
 */
@ThemePreviews
@Composable
private fun VoiceAssistantSettingContentPreview() {
    QuantumTheme {
        VoiceAssistantSettingContent(
            state = VoiceAssistantSettingViewModel.UiState(),
            onAmazonHotWordCheckedChange = {},
            onClickMore = {},
            onTapAndHold = {},
            onRestartClick = {},
            onNextClick = { _, _, _ -> },
            onBackClick = {},
        )
    }
}

/**
 * A getter, so Timber.tag runs on each use. Timber applies a tag only to the next log call, so
 * each call needs a fresh tag.
 */
private val logger get() = Timber.tag("VoiceAssistantSettingScreen")
