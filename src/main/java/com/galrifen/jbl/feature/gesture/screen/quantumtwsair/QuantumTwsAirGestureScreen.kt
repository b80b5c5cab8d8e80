/*
 * Builds the gesture settings screen for a pair of earbuds, where the user picks one gesture for
 * the left or the right earbud. The public entry point collects the ViewModel's UI state in a
 * lifecycle-aware way, reads the current tab and passes both to a stateless content tree with
 * callbacks that lead back into the ViewModel. The body branches on Loading, Failed and Success.
 * Failed, or a call that starts during Success, navigates back once the screen is resumed. In
 * Success, tab switches are allowed only in TWS mode, and a choice made in the dialog goes to
 * setGestureAndReset together with the current tab.
 */
package com.galrifen.jbl.feature.gesture.screen.quantumtwsair

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.wrapContentSize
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
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHost
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState
import com.galrifen.jbl.core.designsystem.component.QuantumTabRow
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.helper.QuantumTwsAirGestureHelper
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.model.TabLRType
import com.galrifen.jbl.feature.gesture.viewmodel.QuantumTwsAirGestureViewModel
import com.galrifen.jbl.feature.gesture.viewmodel.QuantumTwsAirGestureViewModel.UiState

import kotlinx.coroutines.launch

import org.koin.compose.viewmodel.koinViewModel

import timber.log.Timber

/**
 * A getter rather than a stored value, because Timber.tag sets the tag only for the next log call,
 * so each use has to apply it again.
 */
private val logger
    get() = Timber.tag("QuantumTwsAirGestureScreen")

@Composable
fun QuantumTwsAirGestureScreen(
    quantumTwsAirGestureViewModel: QuantumTwsAirGestureViewModel = koinViewModel(),
    onBackClick: () -> Unit,
) {
    // By default collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED
    // and resumes when it returns.
    val state by quantumTwsAirGestureViewModel.uiState.collectAsStateWithLifecycle()
    // Read directly on each recomposition instead of being collected, so a new value is picked up
    // only when something else triggers a recomposition.
    val currentTab = quantumTwsAirGestureViewModel.getCurrentTab()
    // Keyed on state, so each distinct state value is logged once, not on every recomposition.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }
    QuantumTwsAirGestureContent(
        onBackClick = onBackClick,
        state = state,
        currentTab = currentTab,
        onGestureSelected = quantumTwsAirGestureViewModel::setGestureAndReset,
        onTabClick = { index ->
            quantumTwsAirGestureViewModel.switchTab(if (index == 0) TabLRType.Left else TabLRType.Right)
        }
    )
}


/**
 * UI Layer (Stateless Composable)
 */
@Composable
internal fun QuantumTwsAirGestureContent(
    onBackClick: () -> Unit,
    state: QuantumTwsAirGestureViewModel.UiState,
    currentTab: TabLRType,
    onGestureSelected: (TabLRType, GestureType) -> Unit,
    onTabClick: (Int) -> Unit,
) {
    // Remembered so snackbar state survives recomposition, and the scope lets the non-suspending
    // snackbar callback launch the suspending showSnackbar.
    val snackbarHostState = remember { QuantumSnackbarHostState() }
    val scope = rememberCoroutineScope()
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.control,
                onBackClick = onBackClick,
            )
        },
        snackbarHost = {
            QuantumSnackbarHost(hostState = snackbarHostState)
        },
    ) {
        QuantumTwsAirGestureBody(
            modifier = Modifier.fillMaxSize(),
            onShowSnackbar = { message: String ->
                scope.launch {
                    // showSnackbar suspends until the snackbar is dismissed, and it is cancelled
                    // if the scope leaves the composition.
                    snackbarHostState.showSnackbar(message)
                }
            },
            state = state,
            currentTab = currentTab,
            onGestureSelected = onGestureSelected,
            onTabClick = onTabClick,
            onBackClick = onBackClick,
        )
    }
}

@Composable
private fun QuantumTwsAirGestureBody(
    modifier: Modifier,
    onShowSnackbar: (String) -> Unit,
    state: QuantumTwsAirGestureViewModel.UiState,
    currentTab: TabLRType,
    onGestureSelected: (TabLRType, GestureType) -> Unit,
    onTabClick: (Int) -> Unit,
    onBackClick: () -> Unit,
) {
    val lifecycle = LocalLifecycleOwner.current
    // Held as State so the LaunchedEffects below restart whenever the lifecycle state changes.
    val lifecycleState = lifecycle.lifecycle.currentStateAsState()
    when (state) {
        is UiState.Loading -> {
            Box(modifier = modifier, contentAlignment = Alignment.Companion.TopStart) {
                // fillMaxSize followed by wrapContentSize centres the indicator inside the full
                // area.
                QuantumCircularProgressIndicator(
                    modifier = Modifier.Companion
                        .fillMaxSize()
                        .wrapContentSize(),
                )
            }
        }

        is UiState.Failed -> {
            // Failed draws nothing. The effect re-runs on every lifecycle change and navigates
            // back only at RESUMED or above, so a failure that arrives while the screen is in the
            // background waits until the user returns.
            LaunchedEffect(lifecycleState.value) {
                if (lifecycleState.value.isAtLeast(Lifecycle.State.RESUMED)) {
                    onBackClick()
                }
            }
        }

        is UiState.Success -> {
            // Keyed on both values. If calling becomes true while the screen is resumed, or the
            // screen resumes while a call is active, the screen exits.
            LaunchedEffect(lifecycleState.value, state.calling) {
                if (lifecycleState.value.isAtLeast(Lifecycle.State.RESUMED) && state.calling
                ) {
                    onBackClick()
                }
            }

            QuantumTwsAirGestureSuccessContent(
                onShowSnackbar = onShowSnackbar,
                state = state,
                currentTab = currentTab,
                onGestureSelected = onGestureSelected,
                onTabClick = onTabClick
            )
        }
    }
}

@Composable
private fun QuantumTwsAirGestureSuccessContent(
    onShowSnackbar: (String) -> Unit,
    state: UiState.Success,
    currentTab: TabLRType,
    onGestureSelected: (TabLRType, GestureType) -> Unit,
    onTabClick: (Int) -> Unit,
) {
    // Left gives 0 and Right gives 1, matching the order of tabTitles below.
    val tabIndex = when (currentTab) {
        TabLRType.Left -> 0
        TabLRType.Right -> 1
    }
    // Resolved here because stringResource is composable and cannot be called inside the click
    // lambda.
    val s = stringResource(id = R.string.this_feature_is_temporarily_2)

    // 用协程监听 state 的变化
    LaunchedEffect(state.isTws) {
        if (!state.isTws) { // 只判断全局
            // This uses the onTabClick parameter, not the guarded lambda declared later, so it
            // goes straight to switchTab. For example, StereoLeft calls onTabClick(0), which
            // selects Left. Other channels leave the tab unchanged.
            val channel = state.audioChannel.audioChannel
            when (channel) {
                AudioChannel.StereoLeft -> onTabClick(0)
                AudioChannel.StereoRight -> onTabClick(1)
                else -> {}
            }
        }
    }

    // 一个 Boolean 状态，用来控制 Dialog 的显示/隐藏
    var showDialog by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The image depends on the selected tab. An aspect ratio of 12/7 makes the height width ×
        // 7 / 12, so a width of 360dp gives 210dp.
        AsyncImage(
            model = QuantumTwsAirGestureHelper.getTopDeviceImage(currentTab),
            contentDescription = null,
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .aspectRatio(12 / 7f),
            contentScale = ContentScale.FillWidth
        )

        val tabTitles = listOf(
            R.string.left,
            R.string.right
        ).map { stringResource(it) }
        // Shadows the parameter. Outside TWS mode a tap shows the snackbar message s and leaves
        // the tab unchanged. The remember keys rebuild the lambda when state or any callback
        // changes, so it never uses a stale isTws.
        val onTabClick = remember(state, onTabClick, onShowSnackbar, s) {
            { index: Int ->
                if (state.isTws) {
                    onTabClick(index)
                } else {
                    onShowSnackbar(s)
                }
                logger.d("switchtab=${index} istws=${state.isTws}")
            }
        }
        QuantumTabRow(
            selectedIndex = tabIndex,
            onTabClick = onTabClick,
            texts = tabTitles,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(40.dp)
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The label is derived from gestureStatusInfo for the side currently selected, so it
        // changes when the tab changes.
        val gestureShowTexts = QuantumTwsAirGestureHelper.getGestureShowText(
            state.gestureStatusInfo,
            currentTab
        )

        // The trailing lambda only opens the dialog. The gesture shown in it is looked up when the
        // dialog is composed.
        TwsAirGestureItems(
            modifier = Modifier.fillMaxWidth(),
            gestureShowText = gestureShowTexts
        ) { showDialog = true }

        Spacer(modifier = Modifier.height(16.dp))

        // Adds space equal to the bottom safe-drawing inset, so the last item can scroll clear of
        // system bars.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
    }
    if (showDialog) {
        // Computed only while the dialog is open, from the same status info and tab used for the
        // row text.
        val type = QuantumTwsAirGestureHelper.getCurrentGestureType(
            state.gestureStatusInfo,
            currentTab
        )
        TwsAirGestureDialog(
            currentGesture = type,
            onDismissRequest = remember {
                {
                    // Remembered without keys, which is enough because it only writes the
                    // delegated showDialog state.
                    showDialog = false
                }
            },
            onGestureSelected = remember(currentTab, onGestureSelected) {
                {
                    // Keyed on currentTab, so a choice is always applied to the side that is
                    // currently selected. This lambda does not reset showDialog itself.
                    onGestureSelected(currentTab, it)
                }
            }
        )
    }
}

@ThemePreviews
@Composable
private fun QuantumTwsAirGestureContentPreview() {
    QuantumTheme {
        // Previews only the Loading state, so it shows the toolbar and the spinner.
        QuantumTwsAirGestureContent(
            onBackClick = {},
            state = UiState.Loading,
            currentTab = TabLRType.Left,
            onGestureSelected = { _: TabLRType, _: GestureType -> },
            onTabClick = { _: Int -> }
        )
    }
}
