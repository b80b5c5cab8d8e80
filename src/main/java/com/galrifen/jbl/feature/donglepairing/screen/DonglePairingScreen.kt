/*
 * Shows the dongle pairing screen, driven by the view model's UiState flow: DonglePairingScreen
 * collects the state and hands it to the stateless DonglePairingContent, which shows a spinner
 * while loading and otherwise an idle or a pairing layout. Starting pairing takes two steps: the
 * Start button only opens a confirm bottom sheet, and the sheet's confirm button calls
 * startPairing on the view model. Whenever the screen is resumed and a Success state reports
 * calling or mono mode, the screen leaves through onBackClick. The only local UI state is the
 * dialog flag.
 */
package com.galrifen.jbl.feature.donglepairing.screen

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetConfirmDialog
import com.galrifen.jbl.core.ui.component.QuantumTextProgress
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.donglepairing.R
import com.galrifen.jbl.feature.donglepairing.viewmodel.DonglePairingViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * Time in milliseconds for one full turn of the pairing dot: 360 degrees over 2000 ms is 180
 * degrees per second.
 */
private const val DEFAULT_DURATION_ANIMATION = 2000

/**
 * A getter rather than a stored value, so every use calls Timber.tag again; Timber applies a tag
 * only to the next log call.
 */
private val Logger
    get() = Timber.Forest.tag("DonglePairScreenFragment")

@Composable
fun DonglePairingScreen(
    donglePairingViewModel: DonglePairingViewModel = koinViewModel(),
    onBackClick: () -> Unit
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // holds the last value seen before the screen went to the background.
    val state by donglePairingViewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on state, so the effect restarts and logs once for each state that is not equal to the
    // previous one.
    LaunchedEffect(state) {
        Logger.d("state=$state")
    }

    // The view model's method reference is passed down, so the content composable can be previewed
    // with plain lambdas.
    DonglePairingContent(
        state = state,
        onBackClick = onBackClick,
        onParingClick = donglePairingViewModel::startPairing
    )
}

@Composable
internal fun DonglePairingContent(
    state: DonglePairingViewModel.UiState,
    onBackClick: () -> Unit,
    onParingClick: () -> Unit
) {
    // Reading the lifecycle as Compose state lets the effect below run again when the screen
    // returns to RESUMED, not only when the UI state changes.
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()

    // Restarts when either key changes. If a calling or mono-mode state arrives while the screen
    // is only STARTED, nothing happens until it reaches RESUMED, and then onBackClick runs.
    LaunchedEffect(state, lifecycleState) {
        if (lifecycleState >= Lifecycle.State.RESUMED) {
            when (state) {
                is DonglePairingViewModel.UiState.Success -> {
                    // Either flag is enough to leave. Loading, and a Success with both flags
                    // false, leave the screen open.
                    if (state.calling || state.monoMode) {
                        onBackClick()
                    }
                }
                else -> {}
            }
        }
    }

    // Kept with remember, not rememberSaveable, so an open dialog is closed when the activity is
    // recreated.
    var showDialog by remember { mutableStateOf(false) }
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                title = stringResource(R.string.dongle_pairing),
                onBackClick = onBackClick
            )
        },
        snackbarHost = {},
        content = {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Loading is matched by equality and Success by type; Success then picks its
                // layout from the pairing flag.
                when (state) {
                    DonglePairingViewModel.UiState.Loading -> Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        QuantumCircularProgressIndicator()
                    }

                    is DonglePairingViewModel.UiState.Success -> when {
                        // Only while pairing is true is productName read, to choose the earbud
                        // image.
                        state.pairing -> PairingContent(
                            Modifier.fillMaxSize(),
                            productName = state.productName
                        )

                        else -> IdleContent(
                            modifier = Modifier.fillMaxSize(),
                            onStartButtonClick = {
                                showDialog = true
                            })
                    }
                }
            }
        }
    )

    // Placed after the scaffold so the sheet is composed on top of the screen content.
    if (showDialog) {
        QuantumBottomSheetConfirmDialog(
            onDismissRequest = { showDialog = false },
            title = stringResource(R.string.enter_dongle_pairing),
            content = stringResource(R.string.your_earbuds_will_connect),
            confirmButton = Pair(stringResource(R.string.got_it)) {
                // The sheet is hidden before onParingClick runs, so it is gone whatever state
                // startPairing produces next.
                showDialog = false
                onParingClick()
            },
            dismissButton = Pair(stringResource(R.string.cancel_2)) {
                // Cancel only hides the sheet, and startPairing is not called.
                showDialog = false
            }
        )
    }
}

@Composable
private fun IdleContent(
    modifier: Modifier = Modifier,
    onStartButtonClick: () -> Unit,
) {
    // The three weighted spacers split the height left after the fixed items in a 2:2:1 ratio;
    // with 500 dp left over they get 200, 200 and 100 dp.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.weight(2f))
        AsyncImage(
            model = R.drawable.dongle_paring,
            contentDescription = "dongle pairing",
            modifier = Modifier
                .padding(horizontal = 68.dp)
                .fillMaxWidth()
        )
        Spacer(Modifier.weight(2f))
        Text(
            text = stringResource(R.string.plug_in_the_dongle),
            modifier = Modifier.padding(horizontal = 24.dp),
            textAlign = TextAlign.Center,
        )

        Spacer(Modifier.weight(1f))

        QuantumButton(
            onClick = onStartButtonClick,
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .fillMaxWidth()
                .height(48.dp)
        ) {
            Text(text = stringResource(R.string.start))
        }
        // A fixed 24 dp gap, then a spacer as tall as the bottom safe-drawing inset, keep the
        // button clear of the navigation bar.
        Spacer(Modifier.height(24.dp))
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
    }
}

@Composable
private fun PairingContent(
    modifier: Modifier = Modifier,
    productName: String,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The transition runs only while this composable is in the composition, so the rotation
        // stops once the screen leaves the pairing layout.
        val infiniteTransition = rememberInfiniteTransition(label = "pairing")
        // LinearEasing with RepeatMode.Restart gives a steady spin that jumps from 360 back to 0,
        // which looks seamless; 500 ms into a cycle the dot is at 90 degrees.
        val rotation by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = DEFAULT_DURATION_ANIMATION,
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Restart
            ),
            label = "rotation"
        )

        Spacer(Modifier.height(68.dp))

        Image(
            painter = painterResource(id = R.drawable.dongle_pair_dot),
            contentDescription = "loading",
            modifier = Modifier
                .size(50.dp)
                .rotate(rotation)
        )

        // The second literal name selects its own image. The first name, and any other or empty
        // name, use the default image.
        AsyncImage(
            model = when (productName) {
                "JBL Quantum TWS" -> R.drawable.dongle_pairing_quantum
                "JBL Quantum TWS Air" -> R.drawable.dongle_pairing_quantum_air
                else -> R.drawable.dongle_pairing_quantum
            },
            contentDescription = "dongle paring",
            modifier = Modifier
                .padding(horizontal = 68.dp)
                .fillMaxWidth()
        )

        // These two spacers add 88 dp between the earbud image and the progress text.
        Spacer(Modifier.height(68.dp))

        Spacer(Modifier.height(20.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            contentAlignment = Alignment.Center
        ) {
            QuantumTextProgress(
                text = stringResource(R.string.pairing)
            )
        }

        Text(
            text = stringResource(R.string.white_led_will_starts),
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(24.dp))
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
    }
}

/**
 * Shows the idle layout. Because pairing is false, the empty productName is never read.
 */
@ThemePreviews
@Composable
private fun DonglePairingContent_Idle_Preview() {
    QuantumTheme {
        DonglePairingContent(
            state = DonglePairingViewModel.UiState.Success(pairing = false, productName = "", calling = false, monoMode = false),
            onBackClick = {},
            onParingClick = {},
        )
    }
}

/**
 * Shows the pairing layout with the product name that selects the second image branch.
 */
@ThemePreviews
@Composable
private fun DonglePairingContent_Paring_Preview() {
    QuantumTheme {
        DonglePairingContent(
            state = DonglePairingViewModel.UiState.Success(
                pairing = true,
                productName = "JBL Quantum TWS Air",
                calling = false,
                monoMode = false,
            ),
            onBackClick = {},
            onParingClick = {},
        )
    }
}
