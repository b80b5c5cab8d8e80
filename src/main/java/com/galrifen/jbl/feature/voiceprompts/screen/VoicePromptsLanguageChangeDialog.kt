/*
 * Shows a bottom sheet for changing the voice-prompt language through an OTA update, with one
 * subscreen for each OtaState value. A LaunchedEffect watches the lifecycle state, otaState and
 * the finished flag so the flow can close itself. It calls onFinished once the state reaches Done,
 * and onBackClick when finished is set while the state is still Available or NotReady. System back
 * and sheet dismissal share one handler, which is ignored while downloading, transferring,
 * installing or cancelled. The failure screens' buttons route back to onFinished.
 */
package com.galrifen.jbl.feature.voiceprompts.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState

import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheet
import com.galrifen.jbl.feature.voiceprompts.screen.subscreen.VoicePromptsLanguageChangeDownloading
import com.galrifen.jbl.feature.voiceprompts.screen.subscreen.VoicePromptsLanguageChangeIdle
import com.galrifen.jbl.feature.voiceprompts.screen.subscreen.VoicePromptsLanguageChangeLowBattery
import com.galrifen.jbl.feature.voiceprompts.screen.subscreen.VoicePromptsLanguageChangeRestarting
import com.galrifen.jbl.feature.voiceprompts.screen.subscreen.VoicePromptsLanguageChangeTransferFailed
import com.galrifen.jbl.feature.voiceprompts.screen.subscreen.VoicePromptsLanguageChangeTransferring

import timber.log.Timber

/**
 * Getter builds a tagged Timber tree on each access.
 */
private val logger: Timber.Tree
    get() = Timber.tag("VoicePromptsLanguageChangeDialog")

@Composable
fun VoicePromptsLanguageChangeDialog(
    otaState: OtaState,
    finished: Boolean,
    onBackClick: () -> Unit,
    onStartClick: () -> Unit,
    onCancelClick: () -> Unit,
    onFinished: () -> Unit,
) {
    // Wrapping the callbacks keeps the effect and back handler calling the newest lambdas without
    // relaunching the effect when the parent passes new ones.
    val currentOnFinished by rememberUpdatedState(onFinished)
    val currentOnBackClick by rememberUpdatedState(onBackClick)
    val lifecycleOwner = LocalLifecycleOwner.current
    // Lifecycle state is a relaunch key, so a Done that arrives while paused still fires
    // onFinished once the screen returns to RESUMED.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()

    LaunchedEffect(lifecycleState, otaState, finished) {
        // Gating on RESUMED keeps navigation callbacks from running while the screen is in the
        // background.
        if (lifecycleState >= Lifecycle.State.RESUMED) {
            when(otaState) {
                OtaState.Done -> currentOnFinished()
                else -> {
                    if(finished) {
                        // If finished is set while the flow never left Available or NotReady,
                        // nothing was installed, so the sheet closes through the back path.
                        if(otaState == OtaState.Available || otaState is OtaState.NotReady) currentOnBackClick()
                    }
                }
            }
        }
    }

    val currentOtaState by rememberUpdatedState(otaState)
    // The remember keys are the current values, so the lambda is rebuilt on each state change. For
    // example, back does nothing in Transferring but only calls onFinished after a move to Failed.
    val handleOnBackClick: () -> Unit = remember(currentOtaState, currentOnFinished, currentOnBackClick) {
        {
            when (currentOtaState) {
                is OtaState.NotReady,
                is OtaState.LostConnection,
                OtaState.Done -> {
                    // onFinished runs before onBackClick, so completion is reported before
                    // navigating away.
                    currentOnFinished()
                    currentOnBackClick()
                }
                OtaState.Downloading,
                is OtaState.Transferring,
                OtaState.Cancelled,
                is OtaState.Installing -> {
                    // Do nothing
                }
                OtaState.Available,
                OtaState.DownloadFailed,
                is OtaState.Failed -> {
                    currentOnFinished()
                }
            }
        }
    }
    // System back uses the same handler as the sheet's dismiss request, so both follow the same
    // per-state rules.
    BackHandler {
        handleOnBackClick()
    }
    QuantumBottomSheet(
        onDismissRequest = handleOnBackClick,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            when (otaState) {
                is OtaState.NotReady -> {
                    // The low-battery screen closes through onCancelClick rather than the finish
                    // or back paths.
                    VoicePromptsLanguageChangeLowBattery(
                        onClose = onCancelClick,
                    )
                }

                OtaState.Available -> {
                    // Cancelling here passes the raw onFinished, not the wrapped current one.
                    VoicePromptsLanguageChangeIdle(
                        onDownloadStart = onStartClick,
                        onDownloadCancel = onFinished,
                    )
                }

                OtaState.Downloading -> {
                    VoicePromptsLanguageChangeDownloading()
                }

                is OtaState.Transferring -> {
                    VoicePromptsLanguageChangeTransferring(
                        percent = otaState.progress,
                    )
                }

                is OtaState.Installing -> {
                    VoicePromptsLanguageChangeRestarting()
                }

                // Done shows nothing, because the effect above closes the flow on that state.
                OtaState.Done -> {

                }
                OtaState.DownloadFailed -> {
                    // The retry button only calls onFinished and does not start a new download
                    // from this screen.
                    val onRetry: () -> Unit = remember(currentOnFinished) {
                        {
                            currentOnFinished()
                        }
                    }

                    VoicePromptsLanguageChangeDownloadFailed(
                        onClick = onRetry,
                    )
                }
                is OtaState.LostConnection,
                is OtaState.Failed,
                OtaState.Cancelled -> {
                    // Lost connection, failure and cancellation share one screen whose button also
                    // just calls onFinished.
                    val onRetry: () -> Unit = remember(currentOnFinished) {
                        {
                            currentOnFinished()
                        }
                    }
                    VoicePromptsLanguageChangeTransferFailed(
                        onClick = onRetry,
                    )
                }
            }
            // Bottom padding equal to the system bar inset keeps content clear of the navigation
            // bar.
            Spacer(
                modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars),
            )
        }
    }
}
