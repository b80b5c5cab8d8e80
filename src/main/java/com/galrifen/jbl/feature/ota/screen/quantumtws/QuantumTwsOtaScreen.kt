/*
 * Shows the firmware-update flow for the Quantum TWS headphones, picking one subscreen at a time
 * from the view model's OTA state. QuantumTwsOtaScreen collects UiState in a lifecycle-aware way
 * and passes it, with the view model's start, cancel and retry actions, to QuantumTwsOtaContent.
 * The content keeps only two pieces of local state: a cancel-dialog flag and the last transfer
 * progress. The system back, the toolbar back and the Done button all go through
 * handleBackPressed, which uses the OTA state to decide whether to leave or ask before cancelling.
 * Navigation runs inside LaunchedEffect, so it fires when its keys change rather than on every
 * recomposition.
 */
package com.galrifen.jbl.feature.ota.screen.quantumtws

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.ota.R
import com.galrifen.jbl.feature.ota.model.OtaState
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaAvailable
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaCancelDialog
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaDone
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaFailed
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaInstalling
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaLowBattery
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaTransferring
import timber.log.Timber

@Composable
fun QuantumTwsOtaScreen(
    model: QuantumTwsOtaViewModel = hiltViewModel(),
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
    onXiaoweiShown: () -> Unit,
    onGvaShown: () -> Unit
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // changes made in the background appear only when the screen is visible again.
    val state by model.uiState.collectAsStateWithLifecycle()

    // SideEffect runs after every successful recomposition, so the same state can be logged more
    // than once when something else triggers recomposition.
    SideEffect {
        logger.d("state=$state")
    }

    QuantumTwsOtaContent(
        state = state,
        onBackClick = onBackClick,
        onPopToDashboard = onPopToDashboard,
        onPopToProducts = onPopToProducts,
        onStartOta = model::startOta,
        onCancelOta = model::cancelOta,
        onRetry = model::retry,
        onXiaoweiShown = onXiaoweiShown,
        onGvaShown = onGvaShown
    )
}

@Composable
private fun QuantumTwsOtaContent(
    state: QuantumTwsOtaViewModel.UiState,
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
    onStartOta: () -> Unit,
    onCancelOta: () -> Unit,
    onRetry: () -> Unit,
    onXiaoweiShown: () -> Unit,
    onGvaShown: () -> Unit,
) {

    val lifecycleOwner = LocalLifecycleOwner.current
    // Turning the lifecycle state into Compose state lets the LaunchedEffect below restart
    // whenever the screen moves between lifecycle states.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()

    // Leave the screen once the headphones are taken over by another device while this screen is resumed
    LaunchedEffect(lifecycleState, state.connectedOtherDevice) {
        // RESUMED is the highest lifecycle state, so this check passes only while resumed; a
        // takeover seen while paused triggers the pop once the screen returns to RESUMED.
        if (lifecycleState >= Lifecycle.State.RESUMED && state.connectedOtherDevice) {
            onPopToProducts()
        }
    }

    // Kept as a MutableState rather than a delegate so that handleBackPressed, a plain function,
    // can set it.
    val showCancelDialog = remember { mutableStateOf(false) }

    BackHandler {
        handleBackPressed(state, onBackClick, showCancelDialog)
    }

    // Holds the last transfer progress so the failure screens, which get no progress from their
    // own state, can show how far the transfer got.
    var currentProgress by remember { mutableIntStateOf(0) }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            QuantumToolbar(
                titleResId = R.string.firmware_update,
                onBackClick = {
                    handleBackPressed(state, onBackClick, showCancelDialog)
                }
            )


            // Looked up again on every recomposition, from the product name and the state's pid.
            val productImage = UiConfig.getProductImage(
                "JBL Quantum TWS",
                state.pid,
                0
            )

            // Each branch draws a single subscreen, except Cancelled, which draws nothing and
            // navigates away.
            when (state.otaState) {
                OtaState.LowBattery -> {
                    HeadphoneOtaLowBattery(
                        productImage = productImage,
                        newVersion = state.newVersion.toString(),
                        updateDescriptions = state.updateDescriptions
                    )
                }

                OtaState.Available -> {
                    HeadphoneOtaAvailable(
                        productImage = productImage,
                        newVersion = state.newVersion.toString(),
                        updateDescriptions = state.updateDescriptions,
                        onStartOta = onStartOta
                    )
                }

                is OtaState.Transferring -> {
                    val otaProgress = state.otaState.progress
                    // Keyed on the raw progress, so each new value is copied after composition and
                    // clamped; 42 is stored as 42 and 130 as 100. If the state then turns to
                    // Failed, the failure screen shows the stored value.
                    LaunchedEffect(otaProgress) {
                        currentProgress = otaProgress.coerceIn(0, 100)
                    }

                    HeadphoneOtaTransferring(
                        earphoneType = state.earphoneType,
                        progress = state.otaState.progress
                    )

                }

                is OtaState.Installing -> {
                    // This phase has no back action, because handleBackPressed does nothing for
                    // Installing.
                    HeadphoneOtaInstalling(remainMinutes = state.otaState.remainMinutes)

                }

                OtaState.Done -> {
                    HeadphoneOtaDone(
                        onDone = {
                            handleBackPressed(state, onBackClick, showCancelDialog)
                        }
                    )
                }

                OtaState.Failed -> {

                    HeadphoneOtaFailed(
                        errorMessage = stringResource(R.string.sorry_there_was_a),
                        progress = currentProgress,
                        onRetry = onRetry
                    )
                }

                OtaState.Cancelled -> {
                    // Keyed on Unit, so it runs once while this branch stays composed and does not
                    // pop again on each recomposition.
                    LaunchedEffect(Unit) {
                        onPopToDashboard()
                    }
                }

                // Here the retry button leaves for the product list instead of calling the view
                // model's retry.
                OtaState.LostConnection -> {
                    HeadphoneOtaFailed(
                        errorMessage = stringResource(R.string.we_lost_connection_to),
                        progress = currentProgress,
                        onRetry = onPopToProducts
                    )
                }

                // Reuses the Failed presentation, with the same message and the same retry action.
                OtaState.VoiceAssistantUpgrading -> {
                    HeadphoneOtaFailed(
                        errorMessage = stringResource(R.string.sorry_there_was_a),
                        progress = currentProgress,
                        onRetry = onRetry
                    )
                }
            }

            when {
                // The dialog is shown only while a transfer is running. "Not now" leaves for the
                // dashboard without cancelling the transfer.
                showCancelDialog.value && state.otaState is OtaState.Transferring -> {
                    HeadphoneOtaCancelDialog(
                        onDismiss = { showCancelDialog.value = false },
                        onNotNow = {
                            onPopToDashboard()
                        },
                        onCancelOTA = {
                            onCancelOta()
                        })

                }

                else -> {
                    // Clearing the flag whenever the dialog is not shown means a back press made
                    // outside Transferring, or a dialog left open when the transfer ended, cannot
                    // show up later in a new transfer phase.
                    showCancelDialog.value = false
                }
            }
        }

        // Drawn after the Column inside the same Box, so the tag label sits on top of the flow at
        // the top end whenever the debug config carries a tag.
        val tag = state.otaDebugConfig.tag
        if (tag != null) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(QuantumTheme.colorScheme.notification)
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = tag,
                    color = QuantumTheme.colorScheme.fgWh,
                    style = QuantumTheme.typography.heading2
                )
            }
        }
    }
}


private fun handleBackPressed(
    state: QuantumTwsOtaViewModel.UiState,
    onBackClick: () -> Unit,
    showCancelDialog: MutableState<Boolean>
) {
    // The current OTA state decides the back action: during a transfer it asks first, during
    // install it does nothing, and in every other state it leaves.
    when (state.otaState) {
        is OtaState.Transferring -> {
            // Only raises the flag. The content's dialog branch shows the dialog on the next
            // composition while the state is still Transferring.
            showCancelDialog.value = true
        }

        OtaState.LowBattery,
        OtaState.Available,
        OtaState.Failed,
        OtaState.Cancelled,
        OtaState.LostConnection,
        OtaState.VoiceAssistantUpgrading,
        OtaState.Done -> {
            // These states have no operation running that a back press could interrupt, so it goes
            // straight to the caller's back navigation.
            onBackClick()
        }

        is OtaState.Installing -> {
        }
    }
}

/**
 * A getter rather than a stored value, because Timber.tag applies only to the next log call, so
 * each use has to set the tag again.
 */
private val logger: Timber.Tree
    get() = Timber.tag("QuantumTwsOtaScreen")
