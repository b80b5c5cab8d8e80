/*
 * Renders the gesture settings screen for a headset with two dials and two buttons, driven by the
 * view model's UiState flow. Quantum950GestureScreen collects that state and passes it to
 * Quantum950GestureContent. For Loading, the content shows a spinner. For Success, it shows an
 * image, a four-tab row, a chooser for the selected control and, on demand, a dialog for picking a
 * gesture. Every pick goes back as an (ActionType, GestureType) pair to setGestureStatus. The
 * selected tab and the open dialogs are local Compose state, so they are lost whenever the Success
 * branch leaves composition, for example on a round trip through Loading.
 */
package com.galrifen.jbl.feature.gesture.screen.quantum950

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumTabRow
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.component.headband.ButtonNewChooser
import com.galrifen.jbl.feature.gesture.component.headband.DialNewChooser
import com.galrifen.jbl.feature.gesture.component.headband.DialText
import com.galrifen.jbl.feature.gesture.component.headband.HeadbandNewDialGestureDialog
import com.galrifen.jbl.feature.gesture.component.headband.HeadbandTwoButtonGestureDialog
import com.galrifen.jbl.feature.gesture.helper.Quantum950GestureHelper
import com.galrifen.jbl.feature.gesture.model.DialType
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.model.Tab2Dial2Button
import com.galrifen.jbl.feature.gesture.model.TwoButtonType
import com.galrifen.jbl.feature.gesture.model.tabIndex
import com.galrifen.jbl.feature.gesture.model.tabIndexToTab2Dial2Button
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum950GestureViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag is called on every access and the one-shot
 * tag is applied right before each log call.
 */
private val logger
    get() = Timber.tag("Quantum950GestureScreen")

/**
 * Entry point that resolves the view model from Koin by default. Besides the toolbar back button,
 * onBackClick also runs on its own when a call becomes active on a resumed screen.
 */
@Composable
fun Quantum950GestureScreen(
    quantum950GestureViewModel: Quantum950GestureViewModel = koinViewModel(),
    onBackClick: () -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so updates arriving in the
    // background are not drawn until the screen returns.
    val state by quantum950GestureViewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the state value, so the effect restarts and logs once per distinct state, not on
    // every recomposition.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }

    // Passing a function reference keeps the content free of the view model, so it only receives
    // plain state and callbacks.
    Quantum950GestureContent(
        state = state,
        onBackClick = onBackClick,
        onGestureSelected = quantum950GestureViewModel::setGestureStatus
    )
}

/**
 * Holds no view model. Its only state is the tab selection and the dialog flags remembered inside
 * the Success branch.
 */
@Composable
private fun Quantum950GestureContent(
    state: Quantum950GestureViewModel.UiState,
    onBackClick: () -> Unit,
    onGestureSelected: (Quantum950GestureViewModel.ActionType, GestureType) -> Unit,
) {
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        snackbarHost = {},
        topBar = {
            QuantumToolbar(
                titleResId = R.string.control,
                onBackClick = onBackClick
            )
        },
        content = {
            when (state) {
                // fillMaxSize followed by wrapContentSize lets the indicator take its own size and
                // sit centred in the full area.
                Quantum950GestureViewModel.UiState.Loading -> {
                    QuantumCircularProgressIndicator(
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentSize()
                    )
                }

                is Quantum950GestureViewModel.UiState.Success -> {
                    val lifecycle = LocalLifecycleOwner.current.lifecycle
                    // The lifecycle state is exposed as Compose state, so reaching RESUMED
                    // recomposes and restarts the effect below.
                    val lifecycleState by lifecycle.currentStateAsState()
                    // Leave the screen while a call is active and the screen is resumed
                    LaunchedEffect(lifecycleState, state) {
                        // Both values are effect keys, so the check reruns on every change to
                        // either one. If calling turns true while the screen is paused, nothing
                        // happens then, and the exit fires once the screen is resumed again.
                        if (lifecycleState >= Lifecycle.State.RESUMED && state.calling) {
                            onBackClick()
                        }
                    }

                    // Starts on the left dial tab. Plain remember keeps the choice across
                    // recompositions but not across activity recreation.
                    var chosenTabIndex by remember {
                        mutableStateOf(
                            Tab2Dial2Button.Dial1
                        )
                    }

                    // Recomputed only when the product name, mid or tab changes, so the image
                    // model stays the same object between unrelated recompositions.
                    val image = remember(state.productName, state.mid, chosenTabIndex) {
                        Quantum950GestureHelper.getImageByDial(
                            productName = state.productName,
                            mid = state.mid,
                            chosenTabIndex
                        )
                    }

                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                    ) {
                        // Padding is applied before fillMaxWidth, so on a 360dp-wide screen the
                        // image is 328dp wide, and the 300:175 ratio makes it about 191dp tall.
                        AsyncImage(
                            model = image,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(16.dp)
                                .fillMaxWidth()
                                .aspectRatio(300f / 175f),
                            contentScale = ContentScale.FillWidth
                        )

                        // The labels are placed by list position, so their order (left dial, right
                        // dial, left button, right button) must agree with the index tabIndex
                        // returns and with tabIndexToTab2Dial2Button.
                        QuantumTabRow(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth()
                                .height(40.dp),
                            selectedIndex = chosenTabIndex.tabIndex,
                            texts = listOf(
                                R.string.dial_l,
                                R.string.dial_r,
                                R.string.button_l,
                                R.string.button_r
                            ).map { stringResource(it) },
                            onTabClick = { selected ->
                                chosenTabIndex = selected.tabIndexToTab2Dial2Button
                            }
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        // True while the dial dialog is open. It is set only from the dial chooser
                        // and cleared on dismiss.
                        var showDialGesture by remember { mutableStateOf(false) }
                        // Null means no button dialog is open. Otherwise it holds the press type
                        // whose chooser row was clicked.
                        var showButtonGesture by remember { mutableStateOf<TwoButtonType?>(null) }

                        when (chosenTabIndex) {
                            Tab2Dial2Button.Dial1, Tab2Dial2Button.Dial2 -> {
                                // Dial1 is treated as the left dial here, and this flag tells the
                                // helper which dial's texts to return.
                                val isDialLeft = chosenTabIndex == Tab2Dial2Button.Dial1
                                // If getDialTexts returns null, dialText is null and the chooser
                                // gets no text for this dial.
                                DialNewChooser(
                                    modifier = Modifier
                                        .padding(horizontal = 16.dp)
                                        .fillMaxWidth(),
                                    dialText = Quantum950GestureHelper.getDialTexts(
                                        dial1 = isDialLeft,
                                        gestureStatusInfo = state.gestureStatusInfo
                                    )?.let {
                                        // The helper returns resource ids, which are resolved to
                                        // strings here in composition.
                                        DialText(
                                            title = stringResource(it.titleResId),
                                            upDescription = stringResource(it.slidUpResId),
                                            downDescription = stringResource(it.slidDownResId)
                                        )
                                    },
                                    onClick = { showDialGesture = true }
                                )
                            }

                            Tab2Dial2Button.Button1, Tab2Dial2Button.Button2 -> {
                                val isButtonLeft = chosenTabIndex == Tab2Dial2Button.Button1
                                // The short-press and press-hold ids are nullable, and a null id
                                // stays null instead of being resolved to a string.
                                val buttonTexts = Quantum950GestureHelper.getButtonTexts(
                                    button1 = isButtonLeft,
                                    gestureStatusInfo = state.gestureStatusInfo
                                )
                                val shortPress = buttonTexts.shortPress?.let {
                                    stringResource(it)
                                }
                                val pressHold = buttonTexts.pressHold?.let {
                                    stringResource(it)
                                }
                                // The click reports which press type was tapped, and storing it
                                // opens the button dialog below.
                                ButtonNewChooser(
                                    modifier = Modifier
                                        .padding(horizontal = 16.dp)
                                        .fillMaxWidth(),
                                    shortPressTexts = shortPress,
                                    pressHoldTexts = pressHold,
                                    onClick = { buttonType -> showButtonGesture = buttonType }
                                )
                            }
                        }

                        if (showDialGesture) {
                            // The dialog receives the gestures of both dials, not only the
                            // selected one, along with which dial is current.
                            val gestures = Quantum950GestureHelper.getDialGestureTypes(
                                gestureStatusInfo = state.gestureStatusInfo
                            )
                            HeadbandNewDialGestureDialog(
                                dial1GestureType = gestures.dial1,
                                dial2GestureType = gestures.dial2,
                                currentDial = when (chosenTabIndex) {
                                    Tab2Dial2Button.Dial1 -> DialType.Dial1
                                    Tab2Dial2Button.Dial2 -> DialType.Dial2
                                    else -> error("Unexpected dial: $chosenTabIndex")
                                },
                                onDismissRequest = { showDialGesture = false },
                                onGestureSelected = { selectedGesture, _ ->
                                    onGestureSelected(
                                        if (chosenTabIndex == Tab2Dial2Button.Dial1) {
                                            Quantum950GestureViewModel.ActionType.Action1
                                        } else {
                                            Quantum950GestureViewModel.ActionType.Action2
                                        },
                                        selectedGesture
                                    )
                                }
                            )
                        }

                        // The spacer is as tall as the bottom safe-drawing inset, so the end of
                        // the scrolling content can move clear of the system bars.
                        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))

                        showButtonGesture?.let { buttonType ->
                            val gestureKey = when (chosenTabIndex) {
                                Tab2Dial2Button.Button1 -> {
                                    when (buttonType) {
                                        TwoButtonType.ShortPress -> GestureInfo.Protocol5.Gesture.Button1ShortPress
                                        TwoButtonType.PressHold -> GestureInfo.Protocol5.Gesture.Button1PressHold
                                    }
                                }
                                Tab2Dial2Button.Button2 -> {
                                    when (buttonType) {
                                        TwoButtonType.ShortPress -> GestureInfo.Protocol5.Gesture.Button2ShortPress
                                        TwoButtonType.PressHold -> GestureInfo.Protocol5.Gesture.Button2PressHold
                                    }
                                }
                                else -> null
                            }

                            if (gestureKey == null) {
                                // Not on a button tab: drop the pending button dialog
                                LaunchedEffect(Unit) {
                                    // The state is cleared inside an effect rather than during
                                    // composition, so the write happens after this frame and the
                                    // dialog flag resets on the next one.
                                    showButtonGesture = null
                                }
                            } else {
                                // The returned map is keyed by Protocol5 gesture. The !! below
                                // requires it to contain the key chosen above, and a missing entry
                                // throws a NullPointerException.
                                val gestures = Quantum950GestureHelper.getButtonGestureTypes(
                                    gestureStatusInfo = state.gestureStatusInfo
                                )

                                // occupiedGestureTypes drops entries set to None and keeps only
                                // the four button keys, since mapToActionType returns null for the
                                // rest. It then inverts the map to gesture to action. For example,
                                // {Button1ShortPress to X, Button2PressHold to Y} becomes {X to
                                // Button1(ShortPress), Y to Button2(PressHold)}. If two keys hold
                                // the same gesture, associate keeps the later one.
                                HeadbandTwoButtonGestureDialog(
                                    currentButtonType = buttonType,
                                    currentGestureType = gestures[gestureKey]!!,
                                    occupiedGestureTypes = gestures.filterValues { it != GestureType.None }
                                        .mapNotNull { (key, value) ->
                                            key.mapToActionType()?.to(value)
                                        }
                                        .associate { (k, v) -> v to k },
                                    onDismissRequest = {
                                        showButtonGesture = null
                                    },
                                    onGestureSelected = { selectedGesture, _ ->
                                        onGestureSelected(
                                            if (chosenTabIndex == Tab2Dial2Button.Button1) {
                                                // The action carries both the button side from the
                                                // tab and the press type that opened the dialog.
                                                Quantum950GestureViewModel.ActionType.Button1(buttonType)
                                            } else {
                                                Quantum950GestureViewModel.ActionType.Button2(buttonType)
                                            },
                                            selectedGesture
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * Maps each of the four button keys to its ActionType and returns null for any other key, which is
 * what lets mapNotNull above leave out the dial entries.
 */
private fun GestureInfo.Protocol5.Gesture.mapToActionType() =
    when (this) {
        GestureInfo.Protocol5.Gesture.Button1ShortPress -> {
            Quantum950GestureViewModel.ActionType.Button1(TwoButtonType.ShortPress)
        }

        GestureInfo.Protocol5.Gesture.Button2ShortPress -> {
            Quantum950GestureViewModel.ActionType.Button2(TwoButtonType.ShortPress)
        }

        GestureInfo.Protocol5.Gesture.Button1PressHold -> {
            Quantum950GestureViewModel.ActionType.Button1(TwoButtonType.PressHold)
        }

        GestureInfo.Protocol5.Gesture.Button2PressHold -> {
            Quantum950GestureViewModel.ActionType.Button2(TwoButtonType.PressHold)
        }

        else -> null
    }

@ThemePreviews
@Composable
private fun Quantum950GestureContentSuccessPreview() {
    QuantumTheme {
    }
}

@ThemePreviews
@Composable
private fun Quantum950GestureContentLoadingPreview() {
    QuantumTheme {
    }
}
