/*
 * Shows and edits the tap-gesture settings of a true-wireless headset, one left/right earbud tab
 * at a time. The view model's UI state is collected with the lifecycle and passed down as plain
 * values, while every edit goes back up as a callback into the view model. Loading shows a
 * spinner, Failed leaves the screen, and Success shows the device image, the tab row and the
 * gesture items. Picking a gesture in the dialog either applies it at once or, when
 * voice-assistant control would leave its only side, first stores the request in `restartData` and
 * applies it only after the restart sheet is confirmed.
 */
package com.galrifen.jbl.feature.gesture.screen.quantumtws

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHost
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState
import com.galrifen.jbl.core.designsystem.component.QuantumTabRow
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetConfirmDialog
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.helper.QuantumTwsGestureHelper
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.model.QuantumTwsRestartPopUpData
import com.galrifen.jbl.feature.gesture.model.TabLRType
import com.galrifen.jbl.feature.gesture.viewmodel.QuantumTwsGestureViewModel
import com.galrifen.jbl.feature.gesture.viewmodel.QuantumTwsGestureViewModel.UiState
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so `Timber.tag` runs before every log call; a Timber tag
 * covers only the next log call made on that thread.
 */
private val logger
        get() = Timber.tag("QuantumTwsGestureScreen")

/**
 * Stateful entry point that links the view model to the stateless `QuantumTwsGestureContent`, so
 * the content can also be built without a view model, as the preview does.
 */
@Composable
fun QuantumTwsGestureScreen(
    quantumTwsGestureViewModel: QuantumTwsGestureViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    gestureToVoiceAssistant: (String, Boolean, Boolean) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so no state is delivered to a screen
    // in the background.
    val state by quantumTwsGestureViewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on `state`, so one line is logged each time a state that is not equal to the previous
    // one arrives, not on every recomposition.
    LaunchedEffect(state) { logger.d("state=$state") }

    val currentTab = quantumTwsGestureViewModel.currentTab

    // Each handler is remembered with the view model as its key, so child composables get the same
    // lambda instance across recompositions and are rebuilt only if the view model changes.
    QuantumTwsGestureContent(
        onBackClick = onBackClick,
        state = state,
        type = currentTab,
        onTabClick =
            remember(quantumTwsGestureViewModel) {
                { index ->
                    quantumTwsGestureViewModel.switchTab(
                        when (index) {
                            // Any index other than 0 maps to Right, so this must stay in step with
                            // the order of `texts` in the tab row, where Left is 0 and Right is 1.
                            0 -> TabLRType.Left
                            else -> TabLRType.Right
                        }
                    )
                }
            },
        onGestureSelected =
            remember(quantumTwsGestureViewModel) {
                { type, currentMultiAi, gesture ->
                    quantumTwsGestureViewModel.setGestureAndReset(type, currentMultiAi, gesture)
                }
            },
        onCheckBoxClick =
            remember(quantumTwsGestureViewModel) {
                { type, currentMultiAi, action ->
                    quantumTwsGestureViewModel.resetAndSetAmbientAwareGesture(type, currentMultiAi, action)
                }
            },
        onRestartClick =
            remember(quantumTwsGestureViewModel) {
                { type, currentMultiAi, gesture ->
                    quantumTwsGestureViewModel.setGestureAndReset(type, currentMultiAi, gesture)
                    // After the gesture is sent, the multi-AI status is set back to Default; this
                    // runs only on the restart-confirmed path, not for a normal gesture pick.
                    quantumTwsGestureViewModel.setCurrentMultiAIStatus(MultiAIStatus.Default)
                }
            },
        toVoiceAssistant = { toVoiceAssistant(gestureToVoiceAssistant, state) },
    )
}

/**
 * Does nothing unless the state is Success; otherwise it forwards the device address with the
 * fixed flags false and true.
 */
private fun toVoiceAssistant(
    gestureToVoiceAssistant: (String, Boolean, Boolean) -> Unit,
    state: UiState,
) {
    logger.d("toVoiceAssistant $state")
    (state as? UiState.Success)?.let {
        // `fromVoiceAssistant` is only logged here; the call below always passes the same fixed
        // flags whatever its value.
        logger.d("toVoiceAssistant from ${it.fromVoiceAssistant}")
        gestureToVoiceAssistant.invoke(it.address, false, true)
    }
}

/**
 * Stateless layer: it owns only the snackbar plumbing and passes every other value and callback
 * unchanged to the body.
 */
@Composable
internal fun QuantumTwsGestureContent(
    onBackClick: () -> Unit,
    state: UiState,
    type: TabLRType,
    onTabClick: (Int) -> Unit,
    onGestureSelected:
        (type: Int, currentMultiAi: MultiAIStatus, gesture: GestureType) -> Unit,
    onCheckBoxClick: (type: Int, currentMultiAi: MultiAIStatus, action: Int) -> Unit,
    onRestartClick: (type: Int, currentMultiAi: MultiAIStatus, gesture: GestureType) -> Unit,
    toVoiceAssistant: () -> Unit,
) {
    // Remembered so queued snackbars survive recomposition; a new host state would drop messages
    // that are showing or waiting.
    val snackBarHostState = remember { QuantumSnackbarHostState() }
    // `showSnackbar` suspends until the snackbar is dismissed, so it needs a scope, and this one
    // is cancelled when the content leaves the composition.
    val scope = rememberCoroutineScope()

    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.control,
                onBackClick = onBackClick,
            )
        },
        snackbarHost = { QuantumSnackbarHost(snackBarHostState) },
        content = {
            QuantumTwsGestureBody(
                modifier = Modifier.fillMaxSize(),
                onBackClick = onBackClick,
                state = state,
                type = type,
                onTabClick = onTabClick,
                onGestureSelected = onGestureSelected,
                onCheckBoxClick = onCheckBoxClick,
                onRestartClick = onRestartClick,
                toVoiceAssistant = toVoiceAssistant,
                onShowSnackbar = { message ->
                    scope.launch { snackBarHostState.showSnackbar(message = message) }
                },
            )
        },
    )
}

@Composable
private fun QuantumTwsGestureBody(
    modifier: Modifier,
    onBackClick: () -> Unit,
    state: UiState,
    type: TabLRType,
    onTabClick: (Int) -> Unit,
    onGestureSelected:
        (type: Int, currentMultiAi: MultiAIStatus, gesture: GestureType) -> Unit,
    onCheckBoxClick: (type: Int, currentMultiAi: MultiAIStatus, action: Int) -> Unit,
    onRestartClick: (type: Int, currentMultiAi: MultiAIStatus, gesture: GestureType) -> Unit,
    toVoiceAssistant: () -> Unit,
    onShowSnackbar: (String) -> Unit,
) {
    // The lifecycle is read as Compose state so the effects below restart on each lifecycle
    // transition, not only when `state` changes.
    val lifecycle by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    when (state) {
        is UiState.Loading -> {
            Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
                QuantumCircularProgressIndicator(modifier = Modifier.fillMaxSize().wrapContentSize())
            }
        }

        is UiState.Failed -> {
            // If loading fails while the screen is paused, the effect waits and navigates back on
            // the first transition to RESUMED; calling back from the background is avoided.
            LaunchedEffect(lifecycle) {
                if (lifecycle >= Lifecycle.State.RESUMED) {
                    onBackClick()
                }
            }
        }

        is UiState.Success -> {
            // Keyed on both values. For example, if `calling` turns true while the app is paused,
            // nothing happens until the screen resumes, and then it closes.
            LaunchedEffect(lifecycle, state.calling) {
                if (lifecycle >= Lifecycle.State.RESUMED && state.calling) {
                    onBackClick()
                }
            }

            QuantumTwsGestureSuccessContent(
                onShowSnackbar = onShowSnackbar,
                success = state,
                type = type,
                onTabClick = onTabClick,
                onGestureSelected = onGestureSelected,
                onCheckBoxClick = onCheckBoxClick,
                onRestartClick = onRestartClick,
                toVoiceAssistant = toVoiceAssistant,
            )
        }
    }
}

/**
 * Derives the texts, checkbox state and gesture type for the selected side, then manages two modal
 * flows, the gesture picker and the restart confirmation, with local state.
 */
@Composable
private fun QuantumTwsGestureSuccessContent(
    onShowSnackbar: (String) -> Unit,
    success: UiState.Success,
    type: TabLRType,
    onTabClick: (Int) -> Unit,
    onGestureSelected: (type: Int, currentMultiAi: MultiAIStatus, gesture: GestureType) -> Unit,
    onCheckBoxClick: (type: Int, currentMultiAi: MultiAIStatus, action: Int) -> Unit,
    onRestartClick: (type: Int, currentMultiAi: MultiAIStatus, gesture: GestureType) -> Unit,
    toVoiceAssistant: () -> Unit,
) {
    // Non-null means the restart sheet is showing and holds the gesture change that confirming
    // will apply; null hides the sheet.
    var restartData: QuantumTwsRestartPopUpData? by remember { mutableStateOf(null) }
    // Resolved here because `stringResource` is composable and cannot be called inside the
    // non-composable tab-click lambda.
    val showFeatureUnAvailableMessage =
        stringResource(R.string.this_feature_is_temporarily_2)

    // Keyed on `isTws`, so it runs on entry and whenever TWS mode flips. With a single earbud on
    // StereoLeft it selects tab 0 (Left). Other channels leave the tab unchanged.
    LaunchedEffect(success.isTws) {
        if (!success.isTws) {
            when (success.audioChannel.audioChannel) {
                AudioChannel.StereoLeft -> onTabClick(0)
                AudioChannel.StereoRight -> onTabClick(1)
                else -> {}
            }
        }
    }

    var showDialog by remember { mutableStateOf(false) }

    // These three values are recomputed on every recomposition from `gestureStatusInfo` and the
    // selected tab, so switching tabs refreshes them at once.
    val gestureShowText =
        QuantumTwsGestureHelper.getGestureShowText(
            multiAi = success.multiAi,
            gestureStatusInfo = success.gestureStatusInfo,
            currentSelect = type,
        )

    val aaCheckBoxStatus =
        QuantumTwsGestureHelper.getAACheckBoxStatus(
            gestureStatusInfo = success.gestureStatusInfo,
            currentSelect = type,
        )

    val currentGestureType =
        QuantumTwsGestureHelper.getCurrentGestureType(gestureStatusInfo = success.gestureStatusInfo, currentSelect = type)

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val deviceImg = QuantumTwsGestureHelper.getTopDeviceImage(type)
        // The 12/7 ratio makes the height about 58% of the width; for example, 343dp of width
        // after padding gives a 200dp tall image.
        AsyncImage(
            contentDescription = null,
            model = deviceImg,
            contentScale = ContentScale.FillWidth,
            modifier =
                Modifier.padding(16.dp).fillMaxWidth().aspectRatio(ratio = 12 / 7F),
        )

        QuantumTabRow(
            modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth().height(40.dp),
            selectedIndex =
                when (type) {
                    TabLRType.Left -> 0
                    TabLRType.Right -> 1
                },
            texts =
                listOf(
                    R.string.left,
                    R.string.right,
                ).map { stringResource(it) },
            onTabClick = { index ->
                if (success.isTws) {
                    // Only TWS mode lets the user change sides; in single-earbud mode the tab
                    // follows the audio channel set by the effect above.
                    onTabClick(index)
                } else {
                    onShowSnackbar(showFeatureUnAvailableMessage)
                }
                logger.d("onTabClick: index=$index isTws=${success.isTws}")
            },
        )

        Spacer(modifier = Modifier.height(20.dp))

        TwsGestureItems(
            modifier = Modifier.fillMaxWidth(),
            currentGestureType = currentGestureType,
            gestureShowText = gestureShowText,
            aaCheckBoxStatus = aaCheckBoxStatus,
            fromVoiceAssistant = success.fromVoiceAssistant,
            isTws = success.isTws,
            onVoiceAssistantClick = toVoiceAssistant,
            onCheckBoxClick = { aaCkStatus ->
                val multiAi = success.multiAi
                val actionId = QuantumTwsGestureHelper.getActionId(aaCkStatus)
                val listenType =
                    when (type) {
                        // The side code for the left earbud is 253 and for the right earbud 254,
                        // the same codes the gesture dialog sends as `gestureChannel`.
                        TabLRType.Left -> 253
                        TabLRType.Right -> 254
                        else -> -1
                    }
                onCheckBoxClick(listenType, multiAi, actionId)
            },
            onClick = { showDialog = true },
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Reserves the bottom safe-drawing inset so the last item can scroll clear of the
        // navigation bar.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
    }

    // The dialog's `currentGesture` is the current type for the selected tab, so it opens with
    // that side's setting.
    if (showDialog) {
        TwsGestureDialog(
            currentGesture = currentGestureType,
            onDismissRequest = { showDialog = false },
            onGestureSelected = { gestureType ->
                val multiAi = success.multiAi
                success.isTws
                val leftGesture = success.gestureStatusInfo.leftGesture
                val rightGesture = success.gestureStatusInfo.rightGesture
                val gestureChannel: Int
                val currentGesture: String?
                val otherGesture: String?
                when (type) {
                    TabLRType.Left -> {
                        gestureChannel = 253
                        currentGesture = leftGesture
                        otherGesture = rightGesture
                    }
                    TabLRType.Right -> {
                        gestureChannel = 254
                        currentGesture = rightGesture
                        otherGesture = leftGesture
                    }
                    else -> {
                        gestureChannel = -1
                        currentGesture = ""
                        otherGesture = ""
                    }
                }
                // Moving voice assistant control off the only side that has it needs a restart
                if (!success.isDefaultMultiAi &&
                    currentGesture == "playback_voice_assistant_control" &&
                    otherGesture != "playback_voice_assistant_control"
                ) {
                    // The change is held back, not sent. For example, with the Left tab selected,
                    // left set to voice-assistant control, right set to anything else and a
                    // non-default multi-AI status, the pick waits for confirmation. The test looks
                    // at the current gestures of both sides, not at `gestureType`.
                    restartData =
                        QuantumTwsRestartPopUpData(
                            gestureChannel = gestureChannel,
                            multiAi = multiAi,
                            gestureType = gestureType,
                        )
                } else {
                    // Every other case, including a default multi-AI status or both sides holding
                    // voice-assistant control, applies the gesture right away.
                    onGestureSelected(gestureChannel, multiAi, gestureType)
                }
            },
        )
    }

    // The strings are resolved inside this block, so they are only looked up while a restart
    // request is pending.
    restartData?.let { data ->
        val confirmText = stringResource(R.string.restart_your_headphones)
        val dialogText = stringResource(R.string.your_headphones_will_restart)
        val actionName = stringResource(R.string.restart)
        val laterName = stringResource(R.string.later)

        QuantumBottomSheetConfirmDialog(
            onDismissRequest = { restartData = null },
            title = confirmText,
            content = dialogText,
            confirmButton = actionName to
                {
                    // The stored values are used, not the live `success`, so the change sent is
                    // the one that was picked when the sheet opened.
                    onRestartClick(
                        data.gestureChannel,
                        data.multiAi,
                        data.gestureType,
                    )
                    restartData = null
                },
            dismissButton = laterName to {
                // Choosing later, like dismissing the sheet, drops the pending change; the gesture
                // is not applied at all.
                restartData = null
            },
        )
    }
}

/**
 * Shows only the Loading branch, so the preview renders just the toolbar and the progress
 * indicator.
 */
@ThemePreviews
@Composable
private fun QuantumTwsAirGestureContentPreview() {
    QuantumTheme {
        QuantumTwsGestureContent(
            onBackClick = {},
            state = UiState.Loading,
            type = TabLRType.Left,
            onTabClick = {},
            onGestureSelected = { _, _, _ -> },
            onCheckBoxClick = { _, _, _ -> },
            onRestartClick = { _, _, _ -> },
            toVoiceAssistant = {},
        )
    }
}
