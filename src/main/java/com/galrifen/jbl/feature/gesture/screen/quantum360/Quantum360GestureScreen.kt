/*
 * Shows a screen for picking the gesture assigned to each of two headband dials. The entry
 * composable collects the view model's UiState and hands it, with setGestureStatus as the
 * selection callback, to a stateless content composable. The content branches on the state.
 * Loading shows a spinner and Failed navigates back. Success shows a dial image, a dial tab row, a
 * DialChooser and two dialogs. Remembered local state holds the selected dial, whether the picker
 * is open and whether the volume reminder is open, and gesture choices leave only through
 * onGestureSelected.
 */
package com.galrifen.jbl.feature.gesture.screen.quantum360

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumTabRow
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.core.ui.feature.CardInfoDialog
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.component.headband.DialChooser
import com.galrifen.jbl.feature.gesture.component.headband.DialText
import com.galrifen.jbl.feature.gesture.component.headband.HeadbandDialGestureDialog
import com.galrifen.jbl.feature.gesture.helper.Quantum360GestureHelper
import com.galrifen.jbl.feature.gesture.model.DialType
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum360GestureViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag is applied again on every access and the
 * one-shot tag covers the very next log call.
 */
private val logger get() = Timber.tag("Quantum360GestureScreen")

@Composable
internal fun Quantum360GestureScreen(
    quantum360GestureViewModel: Quantum360GestureViewModel = koinViewModel(),
    onBackClick: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so the state only updates while the
    // screen is visible.
    val state by quantum360GestureViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the state value, so the effect relaunches and logs once per distinct state, and an
    // equal emission logs nothing.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }
    // Passing a method reference keeps the content free of the view model, which lets the preview
    // below render it with plain lambdas.
    Quantum360GestureContent(
        state = state,
        onBackClick = onBackClick,
        onGestureSelected = quantum360GestureViewModel::setGestureStatus,
    )
}

@Composable
internal fun Quantum360GestureContent(
    state: Quantum360GestureViewModel.UiState,
    onBackClick: () -> Unit,
    onGestureSelected: (DialType, GestureType) -> Unit,
) {
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.control,
                onBackClick = onBackClick,
            )
        },
        snackbarHost = {},
    ) {
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Lifecycle state is read as Compose state so the back-navigation effects below rerun
        // whenever the screen pauses or resumes.
        val lifecycleState by lifecycle.currentStateAsState()
        when (state) {
            Quantum360GestureViewModel.UiState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // fillMaxSize followed by wrapContentSize centers the indicator inside the
                    // full-size box, because wrapContentSize aligns to center by default.
                    QuantumCircularProgressIndicator(
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentSize(),
                    )
                }
            }
            Quantum360GestureViewModel.UiState.Failed -> {
                // A failure arriving while the screen is paused waits until lifecycleState reaches
                // RESUMED. A later pause-then-resume while still Failed calls onBackClick again.
                LaunchedEffect(lifecycleState) {
                    if (lifecycleState >= Lifecycle.State.RESUMED) {
                        onBackClick()
                    }
                }
            }
            is Quantum360GestureViewModel.UiState.Success -> {
                // Keyed on both values, so this fires when state.calling turns true while resumed,
                // or when the screen resumes with calling already true.
                LaunchedEffect(lifecycleState, state.calling) {
                    if (lifecycleState >= Lifecycle.State.RESUMED) {
                        if (state.calling) {
                            onBackClick()
                        }
                    }
                }
                // Separate from state.calling and only drives the volume reminder dialog. Because
                // it has no key, it resets to false whenever the Success branch leaves and
                // re-enters composition.
                val calling = remember { mutableStateOf(false) }
                // Every fresh entry into the Success branch starts on Dial1.
                val dialType = remember { mutableStateOf(DialType.Dial1) }
                // Recomputed only when product name, mid or selected dial changes, so switching
                // tabs swaps the image.
                val image = remember(state.productName, state.mid, dialType.value) {
                    Quantum360GestureHelper.getImageByDial(
                        productName = state.productName,
                        mid = state.mid,
                        currentDial = dialType.value,
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    AsyncImage(
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth()
                            .aspectRatio(1.7142857f),
                        model = image,
                        contentDescription = null,
                        contentScale = ContentScale.FillWidth,
                    )


                    QuantumTabRow(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .height(40.dp),
                        selectedIndex = when (dialType.value) {
                            DialType.Dial1 -> 0
                            DialType.Dial2 -> 1
                        },
                        texts = listOf(
                            R.string.dial_1,
                            R.string.dial_2,
                        ).map { stringResource(id = it) },
                        onTabClick = remember {
                            {
                                // Inverse of the selectedIndex mapping; the two must keep the
                                // same order as texts. An unexpected index falls back to Dial1.
                                dialType.value = when(it) {
                                    0 -> DialType.Dial1
                                    1 -> DialType.Dial2
                                    else -> DialType.Dial1
                                }
                            }
                        }
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    // control for dial gesture
                    val showText = remember(dialType.value, state.gestureStatusInfo) {
                        // The result may be null, in which case DialChooser receives a null
                        // dialText.
                        Quantum360GestureHelper.getGestureShowText(dialType.value, state.gestureStatusInfo)
                    }
                    // Setting this opens the gesture picker below, and only the dialog's dismiss
                    // callback clears it.
                    val dialClick = remember { mutableStateOf(false) }
                    DialChooser(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth(),
                        dialText = showText?.let {
                            DialText(
                                title = stringResource(id = it.titleResId),
                                upDescription = stringResource(id = it.slidUpResId),
                                downDescription = stringResource(id = it.slidDownResId),
                            )
                        },
                        onClick = { dialClick.value = true }
                    )
                    // Reserves the bottom safe-drawing inset so the last content can scroll clear
                    // of system bars.
                    Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))

                    // gesture picker for the selected dial
                    if (dialClick.value) {
                        // Looked up on every recomposition while the picker is open. Both dials'
                        // gestures are passed, and currentDial tells the dialog which one is being
                        // edited.
                        val type = Quantum360GestureHelper.getDialGestureTypes(state.gestureStatusInfo)
                        HeadbandDialGestureDialog(
                            dial1GestureType = type.dial1,
                            dial2GestureType = type.dial2,
                            currentDial = dialType.value,
                            onDismissRequest = remember { { dialClick.value = false } },
                            onGestureSelected = remember(onGestureSelected) {
                                {
                                    onGestureSelected(dialType.value, it)
                                    // Picking Volume also raises the local reminder, independently
                                    // of any calling flag later reported in state.
                                    if (it == GestureType.Volume) {
                                        calling.value = true
                                    }
                                }
                            }
                        )
                    }

                    // volume reminder
                    if (calling.value) {
                        // Shown after a Volume choice until dismissed, and dismissal only clears
                        // the local flag.
                        CardInfoDialog(
                            title = stringResource(id = R.string.reminder),
                            message = stringResource(id = R.string.volume_may_set_to),
                            onDismissRequest = remember { { calling.value = false } }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders only the Loading branch with no-op callbacks, so no view model or dependency injection
 * is needed.
 */
@ThemePreviews
@Composable
private fun Quantum360GestureContentPreview() {
    QuantumTheme {
        Quantum360GestureContent(
            state = Quantum360GestureViewModel.UiState.Loading,
            onBackClick = {},
            onGestureSelected = { _, _ -> },
        )
    }
}
