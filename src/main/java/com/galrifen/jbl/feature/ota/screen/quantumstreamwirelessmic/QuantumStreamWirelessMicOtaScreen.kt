/*
 * Shows the firmware update flow for one microphone product by collecting the view model's UI
 * state and drawing one sub-screen per OTA state. The public composable only collects that state
 * and passes the view model's start, cancel and retry methods to a private content composable. The
 * content composable owns the layout, the cancel-dialog flag and the last transfer progress.
 * System back and the toolbar back button both go through handleBackPressed, so each OTA state
 * reacts the same way to either. Leaving the screen goes through the three navigation callbacks,
 * either on user action or when the state reports another connected device.
 */
package com.galrifen.jbl.feature.ota.screen.quantumstreamwirelessmic

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
fun QuantumStreamWirelessMicOtaScreen(
    model: QuantumStreamWirelessMicViewModel = hiltViewModel(),
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
) {
    // Collection follows the lifecycle, so state updates are only gathered while the screen is at
    // least started; the value read here is the latest one collected.
    val state by model.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after each successful recomposition of this scope, so every state that
    // reaches the UI is logged once it is applied.
    SideEffect { logger.d("state=$state") }

    QuantumStreamWirelessMicOtaContent(
        state = state,
        onBackClick = onBackClick,
        onPopToDashboard = onPopToDashboard,
        onPopToProducts = onPopToProducts,
        onStartOta = model::startOta,
        onCancelOta = model::cancelOta,
        onRetry = model::retry,
    )
}

@Composable
private fun QuantumStreamWirelessMicOtaContent(
    state: QuantumStreamWirelessMicViewModel.UiState,
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
    onStartOta: () -> Unit,
    onCancelOta: () -> Unit,
    onRetry: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentState by lifecycleOwner.lifecycle.currentStateAsState()
    // Keyed on both the lifecycle state and the flag, so the check runs again when the screen
    // resumes; a flag raised while paused pops to products only after the screen is back in
    // RESUMED.
    LaunchedEffect(currentState, state.connectedOtherDevice) {
        if (currentState.isAtLeast(state = Lifecycle.State.RESUMED) && state.connectedOtherDevice) {
            onPopToProducts()
        }
    }

    // Held with plain remember, so the flag lives only while this composable stays in composition
    // and is not restored after recreation.
    val showCancelDialog = remember { mutableStateOf(false) }

    // Handle back press at the container level
    BackHandler(enabled = true) {
        // Back is always intercepted here, so the system never pops this screen by itself; in the
        // Installing state a back press has no effect at all.
        handleBackPressed(state, onBackClick, showCancelDialog)
    }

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
            // Last transferring progress, shown again on the failed screens
            val currentProgress = remember { mutableIntStateOf(0) }

            QuantumToolbar(
                titleResId = R.string.firmware_update,
                onBackClick = { handleBackPressed(state, onBackClick, showCancelDialog) },
            )
            // Show OTA state
            val productImage = UiConfig.getProductImage(
                "QUANTUM STREAM WIRELESS",
                "20ed",
                0,
            )
            when (val otaState = state.otaState) {
                OtaState.Available -> HeadphoneOtaAvailable(
                    image = productImage,
                    newVersion = state.newVersion.toString(),
                    description = state.updateDescriptions,
                    onStartOta = onStartOta,
                )

                is OtaState.Transferring -> {
                    // Keyed on progress, so the value is stored only when it changes; coerceIn
                    // clamps it, so 130 is stored as 100 and -5 as 0, while the transferring
                    // screen below still gets the raw value.
                    LaunchedEffect(otaState.progress) {
                        currentProgress.intValue = otaState.progress.coerceIn(0, 100)
                    }

                    HeadphoneOtaTransferring(
                        earphoneType = state.earphoneType,
                        otaState.progress
                    )
                }

                is OtaState.Installing -> HeadphoneOtaInstalling(
                    remainMinutes = otaState.remainMinutes,
                )

                // The done screen's button reuses the back logic, which for Done calls
                // onBackClick.
                OtaState.Done -> HeadphoneOtaDone { handleBackPressed(state, onBackClick, showCancelDialog) }

                OtaState.Failed -> HeadphoneOtaFailed(
                    message = stringResource(R.string.sorry_there_is_a),
                    progressCurrent = currentProgress.intValue,
                    onRetry = onRetry,
                )

                OtaState.LowBattery -> HeadphoneOtaLowBattery(
                    image = productImage,
                    newVersion = state.newVersion.toString(),
                    description = state.updateDescriptions,
                )

                // Cancelled draws no screen and goes straight to the dashboard.
                OtaState.Cancelled -> {
                    // Keyed on Unit, so the pop runs once while Cancelled stays in composition and
                    // not on every recomposition.
                    LaunchedEffect(Unit) {
                        onPopToDashboard()
                    }
                }

                OtaState.LostConnection -> {
                    // A lost connection reuses the failed screen, but its retry button leaves for
                    // the product list instead of calling the view model's retry.
                    HeadphoneOtaFailed(
                        message = stringResource(R.string.sorry_there_is_a),
                        progressCurrent = currentProgress.intValue,
                        onRetry = onPopToProducts,
                    )
                }

                OtaState.VoiceAssistantUpgrading -> {
                    // Same failed screen with a different message; retry still goes to the view
                    // model.
                    HeadphoneOtaFailed(
                        message = stringResource(R.string.sorry_there_was_a),
                        progressCurrent = currentProgress.intValue,
                        onRetry = onRetry,
                    )
                }
            }

            // The dialog can only appear during a transfer, because handleBackPressed sets the
            // flag only in that state.
            if (showCancelDialog.value && state.otaState is OtaState.Transferring) {
                HeadphoneOtaCancelDialog(
                    onDismiss = { showCancelDialog.value = false },
                    onCancelOta = onCancelOta,
                    onExitOta = onPopToDashboard,
                )
            } else {
                // Clearing the flag whenever the dialog is not shown stops a stale flag from
                // reopening the dialog when a later transfer starts.
                showCancelDialog.value = false
            }
        }

        // Debug tag display - only show if set in debug config
        val tag = state.otaDebugConfig.tag
        // The tag box is a child of the outer Box and not the Column, so it overlays the top-end
        // corner above the toolbar.
        if (tag != null) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(QuantumTheme.colorScheme.notification)
                    .padding(16.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = tag,
                    style = QuantumTheme.typography.heading2,
                    color = QuantumTheme.colorScheme.fgWh,
                )
            }
        }
    }
}

/**
 * Handle back press based on OTA state
 */
private fun handleBackPressed(
    state: QuantumStreamWirelessMicViewModel.UiState,
    onBackClick: () -> Unit,
    showCancelDialog: MutableState<Boolean>,
) {
    // Mapping of back presses: Available, VoiceAssistantUpgrading, Cancelled, Failed,
    // LostConnection, LowBattery and Done call onBackClick, Transferring raises the cancel-dialog
    // flag, and Installing ignores the press. Because the flag is a shared MutableState, setting
    // it here recomposes the content and shows the dialog.
    when (state.otaState) {
        OtaState.Available,
        OtaState.VoiceAssistantUpgrading,
        OtaState.Cancelled, -> onBackClick()

        is OtaState.Transferring -> showCancelDialog.value = true

        is OtaState.Installing,
        -> {
            // do nothing
        }

        OtaState.Failed,
        OtaState.LostConnection,
        OtaState.LowBattery,
        OtaState.Done,
        -> onBackClick()
    }
}

/**
 * A getter rather than a stored value, so Timber.tag is applied again on each access and every log
 * call through it carries this tag.
 */
private val logger get() = Timber.tag("QuantumStreamWirelessMicOtaScreen")
