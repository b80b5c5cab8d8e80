/*
 * Gates the start of the fit test on both earbuds sitting in the ear. The entry composable
 * collects the view model's UI state only while the lifecycle is active and logs each new state.
 * It then hands that state, the view model's startChecking and stopChecking, and the two
 * navigation callbacks to a stateless content composable. The content starts checking on every
 * resume and stops it on every pause. It leaves through the back callback once calling or mono is
 * set, tints each earbud icon by its in-ear status, and enables the start button only when both
 * are ready.
 */
package com.galrifen.jbl.feature.checkmybestfit.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.data.repository.connection.model.InEarInfo
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.TwsLeftBattery
import com.galrifen.jbl.core.designsystem.icon.TwsRightBattery
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.checkmybestfit.R
import com.galrifen.jbl.feature.checkmybestfit.viewmodel.CheckMyBestFitStartViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag runs on every access; a Timber tag applies
 * only to the next log call, so each call has to tag again.
 */
private val logger get() = Timber.tag("CheckMyBestFitStartScreen")

@Composable
fun CheckMyBestFitStartScreen(
    checkMyBestFitStartViewModel: CheckMyBestFitStartViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onStartedClick: () -> Unit,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen does not take state updates while it is in the background.
    val state by checkMyBestFitStartViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on state, so a line is logged once per distinct state rather than on every
    // recomposition.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }
    // The view model's methods are passed as bound references, so the content composable never
    // touches the view model and can be driven with plain lambdas.
    CheckMyBestFitStartContent(
        state,
        onBackClick,
        checkMyBestFitStartViewModel::startChecking,
        checkMyBestFitStartViewModel::stopChecking,
        onStartedClick,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CheckMyBestFitStartContent(
    state: CheckMyBestFitStartViewModel.UiState,
    onBackClick: () -> Unit,
    onStartChecking: () -> Unit,
    onStopChecking: () -> Unit,
    onStartedClick: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberUpdatedState lets the observer and the effect below always call the latest lambdas
    // without restarting those effects, and so without re-registering the observer, when a caller
    // passes new ones.
    val currentOnStartChecking by rememberUpdatedState(onStartChecking)
    val currentOnStopChecking by rememberUpdatedState(onStopChecking)
    val currentOnBackClick by rememberUpdatedState(onBackClick)

    // The in-ear status is polled only while the screen is resumed.
    DisposableEffect(lifecycleOwner) {
        // Only resume and pause matter; every other lifecycle event is ignored.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> currentOnStartChecking()
                Lifecycle.Event.ON_PAUSE -> currentOnStopChecking()
                else -> {}
            }
        }
        // When the owner is already resumed, adding the observer replays the events up to the
        // current state, so ON_RESUME arrives and checking starts at once.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer when the effect leaves or the owner changes keeps a stale observer
        // from outliving the screen; removal itself does not call onStopChecking.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The test cannot run during a call or with one earbud, so the screen closes.
    LaunchedEffect(state.calling, state.mono) {
        if (state.calling || state.mono) currentOnBackClick()
    }

    // Any in-ear value other than Ready counts as not ready, for the icon tint and for the start
    // button alike.
    val leftReady = state.inEarInfo.left == InEarInfo.Feature.Ready
    val rightReady = state.inEarInfo.right == InEarInfo.Feature.Ready

    // The bottom bar is empty; the content padding the scaffold passes in is applied to the
    // column, so nothing sits under the toolbar.
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.check_my_best_fit,
                onBackClick = onBackClick,
            )
        },
        bottomBar = {},
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(36.dp))
            Text(
                text = stringResource(R.string.please_put_both_earbuds),
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = QuantumTheme.typography.body1Light,
            )
            Spacer(Modifier.height(24.dp))
            // Each earbud's icon is lit once it sits in the ear.
            Row(horizontalArrangement = Arrangement.spacedBy(48.dp)) {
                Icon(
                    imageVector = QuantumIcons.TwsLeftBattery,
                    contentDescription = "left",
                    tint = if (leftReady) QuantumTheme.colorScheme.fg1 else QuantumTheme.colorScheme.fg3,
                )
                Icon(
                    imageVector = QuantumIcons.TwsRightBattery,
                    contentDescription = "right",
                    tint = if (rightReady) QuantumTheme.colorScheme.fg1 else QuantumTheme.colorScheme.fg3,
                )
            }
            // The weighted spacer takes all leftover height, which pushes the button and the
            // spacers after it to the bottom of the screen.
            Spacer(Modifier.weight(1f))
            // onStartedClick is passed directly because no effect captures it, so it needs no
            // rememberUpdatedState.
            QuantumButton(
                onClick = onStartedClick,
                enabled = leftReady && rightReady,
                modifier = Modifier
                    .padding(horizontal = 52.dp)
                    .fillMaxWidth()
                    .height(48.dp),
            ) {
                Text(stringResource(R.string.start))
            }
            Spacer(Modifier.height(24.dp))
            // Adds the safe-drawing bottom inset as height, which keeps the button clear of the
            // navigation bar or gesture area.
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
        }
    }
}
