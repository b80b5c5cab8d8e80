/*
 * Builds the gesture settings screen for a headband with two dials and one button.
 * Quantum910GestureScreen collects the view model's UiState, logs each new state, and hands it to
 * Quantum910GestureContent together with a callback that forwards each pick to setGestureStatus.
 * While Loading, the content shows a spinner. On Success it shows a device image, a three-tab row,
 * a chooser for the selected tab, and the dialogs that chooser opens. The selected tab and dialog
 * visibility are local remembered state, while the current gesture values are always read from
 * state.gestureStatusInfo through Quantum910GestureHelper, so a pick appears on screen only after
 * the view model emits a new state.
 */
package com.galrifen.jbl.feature.gesture.screen.quantum910

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumTabRow
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.core.ui.feature.CardInfoDialog
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.component.headband.ButtonChooser
import com.galrifen.jbl.feature.gesture.component.headband.DialChooser
import com.galrifen.jbl.feature.gesture.component.headband.DialText
import com.galrifen.jbl.feature.gesture.component.headband.HeadbandButtonGestureDialog
import com.galrifen.jbl.feature.gesture.component.headband.HeadbandDialGestureDialog
import com.galrifen.jbl.feature.gesture.helper.Quantum910GestureHelper
import com.galrifen.jbl.feature.gesture.model.ButtonTexts
import com.galrifen.jbl.feature.gesture.model.DialType
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.model.Tab2Dial1Button
import com.galrifen.jbl.feature.gesture.model.tabIndex
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum910GestureViewModel
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum910GestureViewModel.ActionType
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum910GestureViewModel.UiState
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * Stateful entry point that gets its view model from Koin by default; callers only need to pass
 * onBackClick.
 */
@Composable
fun Quantum910GestureScreen(
    quantum910GestureViewModel: Quantum910GestureViewModel = koinViewModel(),
    onBackClick: () -> Unit,
) {

    // Collection follows the lifecycle, so no new states are collected while the screen is below
    // the default STARTED state.
    val uiState = quantum910GestureViewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the state value, so the log runs once for each state that differs by equals, not on
    // every recomposition.
    LaunchedEffect(uiState.value) {
        logger.d("state=${uiState.value}")
    }

    val state = uiState.value
    // The lambda's first parameter is named dialType but receives an ActionType, which can be a
    // dial action or a button action, and passes it on unchanged.
    Quantum910GestureContent(state, onBackClick) { dialType, gestureType ->
        quantum910GestureViewModel.setGestureStatus(dialType, gestureType)
    }
}

/**
 * Stateless form that takes the state and callbacks directly, which lets the previews at the end
 * render it without a view model.
 */
@Composable
internal fun Quantum910GestureContent(
    state: UiState,
    onBackClick: () -> Unit,
    onGestureSelected: (ActionType, GestureType) -> Unit,
) {
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.control,
                onBackClick = onBackClick,
            )
        },
        bottomBar = {},
        content = {

            val lifecycleOwner = LocalLifecycleOwner.current
            val lifecycleState = lifecycleOwner.lifecycle.currentStateAsState()

            when (state) {
                // No gesture data exists yet, so only a centred progress indicator is shown.
                UiState.Loading -> {
                    Box(modifier = Modifier.fillMaxSize()) {
                        QuantumCircularProgressIndicator(
                            modifier = Modifier
                                .fillMaxSize()
                                .wrapContentSize()
                        )
                    }
                }

                is UiState.Success -> {
                    // Leave the screen while a call is active
                    LaunchedEffect(lifecycleState.value, state) {
                        // The effect reruns whenever the lifecycle state or the UI state changes.
                        // If calling becomes true while the screen is in the background, nothing
                        // happens then; when the screen returns to RESUMED the key changes and the
                        // screen leaves.
                        if (lifecycleState.value >= Lifecycle.State.RESUMED && state.calling) {
                            onBackClick()
                        }
                    }

                    // Plain remember without keys, so the tab resets to Dial1 after a
                    // configuration change. It also resets if the state goes back to Loading,
                    // because that removes this branch from the composition.
                    val selectedTab = remember {
                        mutableStateOf(Tab2Dial1Button.Dial1)
                    }
                    val showVolumeReminder = remember {
                        mutableStateOf(false)
                    }

                    // The image lookup runs again only when the product name, mid or selected tab
                    // changes, not on every recomposition.
                    val deviceImage = remember(
                        state.productName,
                        state.mid,
                        selectedTab.value,
                    ) {
                        Quantum910GestureHelper.getImageByDial(
                            productName = state.productName,
                            mid = state.mid,
                            currentDial = selectedTab.value,
                        )
                    }

                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        // The padding is applied first, so the aspect ratio sizes the inner area.
                        // For example, a 392dp wide screen leaves 360dp, giving a 210dp tall image
                        // (360 × 3.5 / 6). A null contentDescription makes accessibility services
                        // skip the image.
                        AsyncImage(
                            modifier = Modifier
                                .padding(16.dp)
                                .fillMaxWidth()
                                .aspectRatio(
                                    6f / 3.5f
                                ),
                            contentScale = ContentScale.FillWidth,
                            model = deviceImage,
                            contentDescription = null,
                        )

                        // Indices follow the order of tabTitles: 0 is Dial1, 1 is Dial2, 2 is
                        // Button. The onTabClick mapping must be kept in the same order.
                        val selectedIndex =
                            selectedTab.value.tabIndex
                        QuantumTabRow(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth()
                                .height(40.dp),
                            texts = listOf(R.string.dial_1, R.string.dial_2, R.string.button)
                                .map { stringResource(it) },
                            selectedIndex = selectedIndex,
                            onTabClick = { index ->
                                selectedTab.value = when (index) {
                                    0 -> Tab2Dial1Button.Dial1
                                    1 -> Tab2Dial1Button.Dial2
                                    // Any index outside 0..2 throws, so a new tab title needs a
                                    // matching branch here and in tabIndex.
                                    2 -> Tab2Dial1Button.Button
                                    else -> throw IllegalArgumentException("Unexpected index=$index")
                                }
                            }
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        val showDialChooser = remember { mutableStateOf(false) }
                        // Three states: null means no button dialog, true means it is open for
                        // long press, false for short press.
                        val showButtonChooser = remember { mutableStateOf<Boolean?>(null) }

                        // The when covers every Tab2Dial1Button value, so it needs no else branch
                        // and picks which chooser is drawn below the tab row.
                        when (selectedTab.value) {
                            Tab2Dial1Button.Dial1,
                            Tab2Dial1Button.Dial2 -> {

                                // dial1 is true only on the Dial1 tab. A null result gives the
                                // chooser a null dialText instead of resolving strings.
                                val dialTexts = Quantum910GestureHelper.getDialTexts(
                                    dial1 = (selectedTab.value == Tab2Dial1Button.Dial1),
                                    gestureStatusInfo = state.gestureStatusInfo
                                )

                                // The chooser only opens the dial dialog. Which dial the dialog
                                // edits is worked out later from selectedTab when the dialog is
                                // composed.
                                DialChooser(
                                    modifier = Modifier
                                        .padding(horizontal = 16.dp)
                                        .fillMaxWidth(),
                                    dialText = dialTexts?.let {
                                        DialText(
                                            title = stringResource(id = it.titleResId),
                                            upDescription = stringResource(id = it.slidUpResId),
                                            downDescription = stringResource(id = it.slidDownResId),
                                        )
                                    },
                                    onClick = {
                                        showDialChooser.value = true
                                    }
                                )
                            }

                            Tab2Dial1Button.Button -> {

                                // The result itself is used without a null check, but each press's
                                // texts may be null, and a null one is passed on as null rather
                                // than resolved to strings.
                                val buttonTexts = Quantum910GestureHelper.getButtonTexts(
                                    state.gestureStatusInfo
                                )


                                // The boolean from the chooser goes straight into the three-state
                                // flag, so a tap moves it from null to true for long press or
                                // false for short press.
                                ButtonChooser(
                                    modifier = Modifier
                                        .padding(horizontal = 16.dp)
                                        .fillMaxWidth(),
                                    shortPressTexts = buttonTexts.shortPressButtonTexts?.let { texts ->
                                        ButtonTexts(
                                            title = stringResource(id = texts.titleResId),
                                            desc = stringResource(id = texts.resId),
                                        )
                                    },
                                    longPressTexts = buttonTexts.longPressButtonTexts?.let { texts ->
                                        ButtonTexts(
                                            title = stringResource(id = texts.titleResId),
                                            desc = stringResource(id = texts.resId),
                                        )
                                    },
                                    onClick = { longPress ->
                                        showButtonChooser.value = longPress
                                    }
                                )
                            }
                        }

                        // Adds space equal to the bottom safe-drawing inset, so the end of the
                        // scrolled content is not hidden behind the system bars.
                        Spacer(
                            modifier = Modifier
                                .windowInsetsBottomHeight(WindowInsets.safeDrawing)
                        )

                        // Both dial gesture types are read fresh on each recomposition, so the
                        // dialog always shows the values from the latest state.
                        if (showDialChooser.value) {
                            val dialGestureTypes = Quantum910GestureHelper.getDialGestureTypes(
                                state.gestureStatusInfo
                            )

                            // The dialog needs a concrete dial, so this throws if the flag is
                            // still set while the Button tab is selected. The flag must be cleared
                            // before that tab can be active.
                            val selectedDial = when (selectedTab.value) {
                                Tab2Dial1Button.Dial1 -> DialType.Dial1
                                Tab2Dial1Button.Dial2 -> DialType.Dial2
                                else -> throw IllegalStateException("Unexpected dial: ${selectedTab.value}")
                            }

                            // Both dials' current gestures are passed, and currentDial tells the
                            // dialog which one is being edited.
                            HeadbandDialGestureDialog(
                                dial1GestureType = dialGestureTypes.dial1,
                                dial2GestureType = dialGestureTypes.dial2,
                                currentDial = selectedDial,
                                onDismissRequest = {
                                    showDialChooser.value = false
                                },
                                onGestureSelected = { gestureType ->
                                    onGestureSelected(
                                        if (selectedTab.value == Tab2Dial1Button.Dial1) ActionType.Action1 else ActionType.Action2,
                                        gestureType
                                    )

                                    if (gestureType == GestureType.Volume) {
                                        // Picking Volume also raises the reminder dialog. This
                                        // flag is separate from showDialChooser, so the reminder
                                        // does not depend on how the dial dialog closes.
                                        showVolumeReminder.value = true
                                    }

                                }
                            )
                        }

                        // A local copy lets the compiler smart-cast to a non-null Boolean, and the
                        // lambda below captures the press type that was chosen when the dialog was
                        // composed.
                        val selectedButton = showButtonChooser.value
                        if (selectedButton != null) {

                            val buttonGestureTypes = Quantum910GestureHelper.getButtonGestureTypes(
                                state.gestureStatusInfo
                            )

                            // longPress chooses which of the two current gestures the dialog
                            // edits. Dismissing sets the flag back to null, which removes the
                            // dialog.
                            HeadbandButtonGestureDialog(
                                shortPressGestureType = buttonGestureTypes.shortPress,
                                longPressGestureType = buttonGestureTypes.longPress,
                                longPress = selectedButton,
                                onDismissRequest = {
                                    showButtonChooser.value = null
                                },
                                onGestureSelected = { gestureType ->
                                    onGestureSelected(
                                        ActionType.Button(longPress = selectedButton),
                                        gestureType
                                    )
                                }
                            )
                        }
                    }

                    // Composed after the Column in the Success branch, so the reminder is shown
                    // above the gesture dialogs. Dismissing it only clears its own flag.
                    if (showVolumeReminder.value) {
                        CardInfoDialog(
                            title = stringResource(id = R.string.reminder),
                            message = stringResource(R.string.volume_may_set_to),
                            onDismissRequest = { showVolumeReminder.value = false }
                        )
                    }
                }
            }
        }
    )
}

/**
 * Shows the Loading branch under each theme that ThemePreviews covers.
 */
@ThemePreviews
@Composable
private fun Quantum910GestureContentLoadingPreview() {
    QuantumTheme {
        Quantum910GestureContent(
            state = UiState.Loading,
            onBackClick = {},
            onGestureSelected = { _, _ -> },
        )
    }
}

/**
 * Shows the Success branch with no mid and a default GestureStatusInfo, with calling left at its
 * default.
 */
@ThemePreviews
@Composable
private fun Quantum910GestureContentSuccessPreview() {
    QuantumTheme {
        Quantum910GestureContent(
            state = UiState.Success(
                mid = null,
                gestureStatusInfo = GestureStatusInfo(),
                productName = "Quantum 910",
            ),
            onBackClick = {},
            onGestureSelected = { _, _ -> },
        )
    }
}

/**
 * Timber.tag applies only to the next log call, so a getter gives each logging call its own tag
 * instead of keeping one tagged tree.
 */
private val logger
    get() = Timber.tag("Quantum910GestureScreen")
