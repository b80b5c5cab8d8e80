/*
 * Renders the gesture settings screen for a headband with two dials. The view model's state is
 * collected with lifecycle awareness and drawn in one of three ways. A loading state shows a
 * spinner. A failed state leaves the screen. A success state shows a dial image, a left/right tab
 * row, the current gesture text and the dialogs. Choosing a gesture forwards the currently
 * selected dial and the chosen type to the view model's setGestureStatus. The selected dial and
 * the dialog visibility are local UI state kept inside the success branch.
 */
package com.galrifen.jbl.feature.gesture.screen.quantum650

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumTabRow
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.core.ui.feature.CardInfoDialog
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.component.headband.DialNewChooser
import com.galrifen.jbl.feature.gesture.component.headband.DialText
import com.galrifen.jbl.feature.gesture.component.headband.HeadbandNewDialGestureDialog
import com.galrifen.jbl.feature.gesture.helper.Quantum650GestureHelper
import com.galrifen.jbl.feature.gesture.model.DialType
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum650GestureViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so each access calls Timber.tag again and the tag applies
 * to the log call that follows.
 */
private val logger: Timber.Tree
    get() = Timber.tag("Quantum650GestureScreen")

@Composable
fun Quantum650GestureScreen(
    quantum650GestureViewModel: Quantum650GestureViewModel = koinViewModel(),
    onBackClick: () -> Unit,
) {
    // With the default minimum state, collection pauses while the lifecycle is below STARTED and
    // resumes when it returns.
    val state by quantum650GestureViewModel.uiState.collectAsStateWithLifecycle()

    // The effect restarts only when the state changes by equality, so each distinct state is
    // logged once rather than on every recomposition.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }

    Quantum650GestureContent(
        state = state,
        onBackClick = onBackClick,
        onGestureSelected = remember(quantum650GestureViewModel) { quantum650GestureViewModel::setGestureStatus },
    )
}

/**
 * Stateless over its inputs so that previews can drive it with a fixed state and no-op callbacks.
 */
@Composable
internal fun Quantum650GestureContent(
    state: Quantum650GestureViewModel.UiState,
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
        bottomBar = {},
    ) {
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Read as Compose state so the back-navigation effects below re-run when the screen moves
        // in or out of RESUMED.
        val lifecycleState by lifecycle.currentStateAsState()
        when (state) {
            Quantum650GestureViewModel.UiState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // fillMaxSize followed by wrapContentSize centres the indicator, because
                    // wrapContentSize aligns to the centre by default, which overrides the Box's
                    // TopStart alignment.
                    QuantumCircularProgressIndicator(
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentSize(),
                    )
                }
            }

            Quantum650GestureViewModel.UiState.Failed -> {
                // The effect is keyed on lifecycleState, so a failure that arrives while the
                // screen is paused waits and navigates back only once the screen reaches RESUMED.
                LaunchedEffect(lifecycleState) {
                    if (lifecycleState >= Lifecycle.State.RESUMED) {
                        onBackClick()
                    }
                }
            }

            is Quantum650GestureViewModel.UiState.Success -> {
                // Keyed on both values: if calling becomes true, or the screen resumes while
                // calling is already true, the screen is left.
                LaunchedEffect(lifecycleState, state.calling) {
                    if (lifecycleState >= Lifecycle.State.RESUMED && state.calling) {
                        onBackClick()
                    }
                }
                // These remembered values live only inside the Success branch, so they reset to
                // their defaults (Dial1, no dialogs) if the state passes through Loading or Failed
                // and back.
                var showVolumeReminder by remember { mutableStateOf(false) }
                var dialType by remember { mutableStateOf(DialType.Dial1) }
                var showGestureDialog by remember { mutableStateOf(false) }

                val productName = state.productName
                val mid = state.mid
                // The image is recomputed only when the product name, mid or selected dial
                // changes.
                val image = remember(productName, mid, dialType) {
                    Quantum650GestureHelper.getImageByDial(productName, mid, dialType)
                }
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                ) {
                    // The 1200:700 ratio fixes the height from the width; for example, a 328dp
                    // width gives about 191dp of height.
                    AsyncImage(
                        model = image,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth()
                            .aspectRatio(1200f / 700f),
                        contentScale = ContentScale.FillWidth,
                    )

                    QuantumTabRow(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .height(40.dp),
                        selectedIndex = when (dialType) {
                            DialType.Dial1 -> 0
                            DialType.Dial2 -> 1
                        },
                        texts = listOf(R.string.dial_l, R.string.dial_r)
                            .map { stringResource(id = it) },
                        onTabClick = { index ->
                            dialType = when (index) {
                                0 -> DialType.Dial1
                                1 -> DialType.Dial2
                                else -> error("Unexpected index: $index")
                            }
                        },
                    )
                    Spacer(Modifier.height(16.dp))
                    val gestureStatusInfo = state.gestureStatusInfo
                    // The helper may return null; the chooser then receives a null dialText
                    // instead of the three strings.
                    val texts = remember(gestureStatusInfo, dialType) {
                        Quantum650GestureHelper.getGestureShowText(gestureStatusInfo, dialType)
                    }
                    DialNewChooser(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth(),
                        dialText = texts?.let {
                            DialText(
                                title = stringResource(id = it.titleResId),
                                upDescription = stringResource(id = it.slidUpResId),
                                downDescription = stringResource(id = it.slidDownResId),
                            )
                        },
                        onClick = { showGestureDialog = true },
                    )
                    // Adds space equal to the safe-drawing bottom inset, so the last content can
                    // scroll clear of the system bars.
                    Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))

                    if (showGestureDialog) {
                        // Not remembered, so this is recomputed on each recomposition while the
                        // dialog is visible.
                        val gestureTypes =
                            Quantum650GestureHelper.getDialGestureTypes(state.gestureStatusInfo)
                        val dial1 = gestureTypes.dial1
                        val dial2 = gestureTypes.dial2
                        HeadbandNewDialGestureDialog(
                            dial1GestureType = dial1,
                            dial2GestureType = dial2,
                            currentDial = dialType,
                            onDismissRequest = { showGestureDialog = false },
                            onGestureSelected = { type, _ ->
                                onGestureSelected(dialType, type)
                                if (type == GestureType.Volume) {
                                    // Choosing Volume also opens a reminder dialog on top of the
                                    // flow, and it stays open until it is dismissed.
                                    showVolumeReminder = true
                                }
                            },
                        )
                    }
                    if (showVolumeReminder) {
                        CardInfoDialog(
                            title = stringResource(R.string.reminder),
                            message = stringResource(R.string.volume_may_set_to),
                            onDismissRequest = { showVolumeReminder = false },
                        )
                    }
                }
            }
        }
    }
}

/**
 * The preview renders only the Loading state, so only the toolbar and spinner appear.
 */
@ThemePreviews
@Composable
private fun Quantum650GestureContentPreview() {
    QuantumTheme {
        Quantum650GestureContent(
            state = Quantum650GestureViewModel.UiState.Loading,
            onBackClick = {},
            onGestureSelected = { _, _ -> },
        )
    }
}
