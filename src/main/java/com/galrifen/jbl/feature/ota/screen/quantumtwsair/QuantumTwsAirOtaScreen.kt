/*
 * Drives the firmware update flow for one earbud product by mapping the view model's UI state onto
 * one of several subscreens. The public entry point collects state with lifecycle awareness, logs
 * it and hands it, with the view model's start, cancel and retry actions, to stateless content
 * functions. The success layout switches on the OTA state and keeps the last transfer percentage
 * so the failure screens can show it. Toolbar back, system back and the done screen's close action
 * all go through one helper: it leaves the screen, opens a cancel dialog during transfer, or
 * ignores the press while installing.
 */
package com.galrifen.jbl.feature.ota.screen.quantumtwsair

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
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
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

/**
 * A getter rather than a stored value, because a Timber tag applies only to the next log call, so
 * the tag must be set again on every use.
 */
private val logger get() = Timber.tag("QuantumTwsAirOtaScreen")

@Composable
fun QuantumTwsAirOtaScreen(
    model: QuantumTwsAirOtaViewModel = hiltViewModel(),
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after every successful recomposition, so this logs each time the screen
    // recomposes, not only when the state changes.
    SideEffect {
        logger.d("state=$state")
    }

    QuantumTwsAirOtaContent(
        state = state,
        onBackClick = onBackClick,
        onPopToDashboard = onPopToDashboard,
        onPopToProducts = onPopToProducts,
        onStartOta = model::startOta,
        onCancelOta = model::cancelOta,
        onRetry = model::retry
    )
}

@Composable
private fun QuantumTwsAirOtaContent(
    state: QuantumTwsAirOtaViewModel.UiState,
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
    onStartOta: () -> Unit,
    onCancelOta: () -> Unit,
    onRetry: () -> Unit,
) {
    when (state) {
        QuantumTwsAirOtaViewModel.UiState.Loading -> QuantumTwsAirOtaLoadingContent(onBackClick)

        is QuantumTwsAirOtaViewModel.UiState.Success -> QuantumTwsAirOtaSuccessContent(
            success = state,
            onBackClick = onBackClick,
            onPopToDashboard = onPopToDashboard,
            onPopToProducts = onPopToProducts,
            onStartOta = onStartOta,
            onCancelOta = onCancelOta,
            onRetry = onRetry
        )
    }
}

@Composable
private fun QuantumTwsAirOtaLoadingContent(onBackClick: () -> Unit) {
    // The toolbar is shown while loading too, so the user can still back out before any state
    // arrives.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        QuantumToolbar(
            titleResId = R.string.firmware_update,
            onBackClick = onBackClick
        )

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            QuantumCircularProgressIndicator()
        }
    }
}

@Composable
private fun QuantumTwsAirOtaSuccessContent(
    success: QuantumTwsAirOtaViewModel.UiState.Success,
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
    onStartOta: () -> Unit,
    onCancelOta: () -> Unit,
    onRetry: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Turns the lifecycle into Compose state so the effect below restarts whenever the lifecycle
    // state changes.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()

    // Go back to the product list once resumed while another device is connected
    LaunchedEffect(lifecycleState, success.connectedOtherDevice) {
        // Only RESUMED passes this check. If connectedOtherDevice becomes true while the app is
        // merely STARTED, nothing happens; the effect relaunches on return to RESUMED and then
        // pops.
        if (lifecycleState >= Lifecycle.State.RESUMED && success.connectedOtherDevice) {
            onPopToProducts()
        }
    }

    // Held with remember, so the flag survives recomposition but not a configuration change.
    var showCancelDialog by remember { mutableStateOf(false) }
    // Last clamped transfer percentage. It lives here rather than in the Transferring branch so it
    // persists when the state moves to Failed or LostConnection. For example, a progress of 137 is
    // stored as 100.
    var currentProgress by remember { mutableIntStateOf(0) }

    // One lambda serves the system back press, the toolbar and the done screen, so all three
    // follow the same state rules.
    val onBack = {
        handleBackPressed(success, onBackClick) { showCancelDialog = true }
    }

    // Intercepts the system back press in every state. While Installing the helper does nothing,
    // so the press is swallowed.
    BackHandler { onBack() }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            QuantumToolbar(
                titleResId = R.string.firmware_update,
                onBackClick = onBack
            )

            // The image is looked up with fixed product values, not with anything from the UI
            // state.
            val productImage = UiConfig.getProductImage(
                productName = "JBL Quantum TWS Air",
                pid = "20bd",
                mid = 0
            )

            when (val otaState = success.otaState) {
                OtaState.LowBattery -> {
                    HeadphoneOtaLowBattery(
                        productImage = productImage,
                        version = success.newVersion.toString(),
                        updateDescription = success.updateDescriptions
                    )
                }

                OtaState.Available -> {
                    HeadphoneOtaAvailable(
                        productImage = productImage,
                        version = success.newVersion.toString(),
                        updateDescription = success.updateDescriptions,
                        onStartOta = onStartOta
                    )
                }

                is OtaState.Transferring -> {
                    // Keyed on progress, so each new value relaunches the effect and updates the
                    // remembered copy. Only that copy is clamped; the subscreen receives the raw
                    // value.
                    LaunchedEffect(otaState.progress) {
                        currentProgress = otaState.progress.coerceIn(0, 100)
                    }
                    HeadphoneOtaTransferring(
                        earbudType = success.earphoneType,
                        progress = otaState.progress
                    )
                }

                // A voice assistant upgrade gets the same failure screen and retry action as a
                // failed update.
                OtaState.VoiceAssistantUpgrading,
                OtaState.Failed -> {
                    HeadphoneOtaFailed(
                        message = stringResource(R.string.sorry_there_was_a),
                        currentProgress = currentProgress,
                        onRetry = onRetry
                    )
                }

                OtaState.Cancelled -> {
                    // Runs once while the Cancelled branch stays composed. This branch draws
                    // nothing and only navigates to the dashboard.
                    LaunchedEffect(Unit) {
                        onPopToDashboard()
                    }
                }

                is OtaState.Installing -> {
                    HeadphoneOtaInstalling(
                        remainMinutes = otaState.remainMinutes
                    )
                }

                OtaState.LostConnection -> {
                    // Here the retry button goes to the product list instead of calling the view
                    // model's retry.
                    HeadphoneOtaFailed(
                        message = stringResource(R.string.we_lost_connection_to),
                        currentProgress = currentProgress,
                        onRetry = onPopToProducts
                    )
                }

                OtaState.Done -> {
                    // In Done, onBack resolves to onBackClick.
                    HeadphoneOtaDone(closeToPair = onBack)
                }
            }

            // The dialog appears only during a transfer. If the state leaves Transferring while
            // the flag is still set, the else branch clears it, so a later transfer does not
            // reopen the dialog unasked.
            if (showCancelDialog && success.otaState is OtaState.Transferring) {
                // Exit cancels the update through the view model, and dismissing only clears the
                // flag.
                HeadphoneOtaCancelDialog(
                    onDismiss = { showCancelDialog = false },
                    onExit = onCancelOta,
                    onBackToDashboard = onPopToDashboard
                )
            } else {
                showCancelDialog = false
            }
        }

        // Drawn after the column inside the Box, so this debug label sits on top at the top-end
        // corner. It appears only when a tag is set.
        success.otaDebugConfig.tag?.let { tag ->
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(color = QuantumTheme.colorScheme.notification)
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

/**
 * Chooses the back action from the OTA state. Transferring defers to the caller, which opens the
 * cancel dialog, and Installing deliberately has no action, so back is ignored mid-install.
 */
private fun handleBackPressed(
    success: QuantumTwsAirOtaViewModel.UiState.Success,
    onBackClick: () -> Unit,
    onTransferring: () -> Unit
) {
    when (success.otaState) {
        OtaState.LowBattery,
        OtaState.VoiceAssistantUpgrading,
        OtaState.Available,
        OtaState.Failed,
        OtaState.Cancelled,
        OtaState.LostConnection,
        OtaState.Done -> onBackClick()

        is OtaState.Transferring -> onTransferring()

        is OtaState.Installing -> {
        }
    }
}
