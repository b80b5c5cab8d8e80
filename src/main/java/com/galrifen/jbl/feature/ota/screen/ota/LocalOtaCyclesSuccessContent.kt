/*
 * Shows the success state of a repeated local OTA screen. It picks one subscreen for the current
 * OtaState and lays a cycle counter over it. The system back button, the toolbar back button and
 * the Done button all go through handleBackPressed, which finishes, navigates back or raises the
 * cancel-dialog flag. The navigation for Cancelled, and for a finished Available or NotReady
 * state, waits until the lifecycle is at least RESUMED. The remembered showCancelDialog flag is
 * set by handleBackPressed and read by the dialog. The dialog only appears during Downloading or
 * Transferring, and the flag is cleared in any other state.
 */
package com.galrifen.jbl.feature.ota.screen.ota

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState

import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.ota.R
import com.galrifen.jbl.feature.ota.helper.warningMessage
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaCancelDialog
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaDone
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaFailed
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaInstalling
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaTransferring
import com.galrifen.jbl.feature.ota.screen.subscreen.LocalOtaCyclesAvailable
import com.galrifen.jbl.feature.ota.screen.subscreen.LocalOtaCyclesNotReady
import com.galrifen.jbl.feature.ota.viewmodel.LocalOtaCyclesViewModel

import timber.log.Timber

/**
 * The getter runs on every access, so each log call builds the tagged tree again rather than
 * caching it.
 */
private val logger: Timber.Tree
    get() = Timber.tag("LocalOtaCyclesSuccessContent")

@Composable
fun LocalOtaCyclesSuccessContent(
    state: LocalOtaCyclesViewModel.UiState.Success,
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
    onStartClick: (Int) -> Unit,
    onCancelClick: () -> Unit,
    onRetryClick: () -> Unit,
    onFinishClick: () -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()
    val finished = state.finished
    val otaState = state.otaState
    // The effect restarts whenever the lifecycle, finished or otaState changes. For example, if
    // finished becomes true in Available while the screen is paused, nothing happens until the
    // lifecycle reaches RESUMED, and then onBackClick fires.
    LaunchedEffect(lifecycleState, finished, otaState) {
        if (lifecycleState >= Lifecycle.State.RESUMED) {
            if (finished) {
                when (otaState) {
                    OtaState.Available,
                    is OtaState.NotReady -> {
                        onBackClick()
                    }

                    else -> Unit
                }
            }
        }
    }
    // A plain remember keeps this flag across recompositions but not across configuration changes,
    // so an open dialog closes on rotation.
    val showCancelDialog = remember { mutableStateOf(false) }
    // This intercepts the system back press for as long as the composable is shown, so back never
    // pops the screen directly.
    BackHandler {
        handleBackPressed(
            state = state,
            onFinishClick = onFinishClick,
            onBackClick = onBackClick,
            showCancelDialog = showCancelDialog
        )
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        QuantumToolbar(
            R.string.firmware_update,
            onBackClick = {
                handleBackPressed(
                    state = state,
                    onFinishClick = onFinishClick,
                    onBackClick = onBackClick,
                    showCancelDialog = showCancelDialog
                )
            }
        )
        // Caches the image lookup and only repeats it when the product name, pid or mid changes.
        val src = remember(state.productName, state.pid, state.mid) {
            UiConfig.getProductImage(state.productName, state.pid, state.mid)
        }
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // Downloading and DownloadFailed have no branch here, so they fall into else and only
            // log, leaving the box empty apart from the counter.
            when (otaState) {
                is OtaState.NotReady -> {
                    LocalOtaCyclesNotReady(src, otaState.reason.warningMessage())
                }

                OtaState.Available -> {
                    LocalOtaCyclesAvailable(src, onStartClick)
                }

                is OtaState.Transferring -> {
                    HeadphoneOtaTransferring(state.earphoneType, otaState.progress)
                }

                is OtaState.Failed -> {
                    HeadphoneOtaFailed(stringResource(R.string.sorry_there_was_a), otaState.progress, onRetryClick)
                }

                OtaState.Cancelled -> {
                    // Keyed on the lifecycle, so it runs once the screen is resumed. onFinishClick
                    // runs before onPopToDashboard.
                    LaunchedEffect(lifecycleState) {
                        if (lifecycleState >= Lifecycle.State.RESUMED) {
                            onFinishClick()
                            onPopToDashboard()
                        }
                    }
                }

                is OtaState.Installing -> {
                    HeadphoneOtaInstalling(otaState.remainMinutes)
                }

                is OtaState.LostConnection -> {
                    // The action button here does not retry. It finishes and pops back to the
                    // product list.
                    HeadphoneOtaFailed(stringResource(R.string.we_lost_connection_to), otaState.progress) {
                        onFinishClick()
                        onPopToProducts()
                    }
                }

                OtaState.Done -> {
                    HeadphoneOtaDone {
                        handleBackPressed(
                            state = state,
                            onFinishClick = onFinishClick,
                            onBackClick = onBackClick,
                            showCancelDialog = showCancelDialog
                        )
                    }
                }

                else -> {
                    // Keying on Unit logs once each time this branch enters composition, not on
                    // every recomposition.
                    LaunchedEffect(Unit) {
                        logger.e("Unexpected otaState(%s)", otaState)
                    }
                }
            }

            // A maxCount of 0 hides the counter, and Int.MAX_VALUE means unlimited. For example,
            // currentCount 3 with maxCount 10 shows "Cycle Times: 3/10", and 3 with Int.MAX_VALUE
            // shows "Cycle Times: 3/Unlimited".
            if (state.maxCount != 0) {
                val cycleText = remember(state.currentCount, state.maxCount) {
                    if (state.maxCount == Int.MAX_VALUE) {
                        String.format("Cycle Times: %d/Unlimited", state.currentCount)
                    } else {
                        String.format("Cycle Times: %d/%d", state.currentCount, state.maxCount)
                    }
                }
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = cycleText,
                        modifier = Modifier.padding(16.dp),
                        color = QuantumTheme.colorScheme.notification,
                        style = QuantumTheme.typography.heading1
                    )
                }
            }
        }

        // The flag alone is not enough; the state must also still be Downloading or Transferring.
        // If the transfer ends while the flag is set, the dialog disappears and the else branch
        // clears the flag.
        if (showCancelDialog.value && (otaState == OtaState.Downloading || otaState is OtaState.Transferring)) {
            HeadphoneOtaCancelDialog(
                onDismissRequest = {
                    showCancelDialog.value = false
                },
                onCancelClick = onCancelClick,
                onCancelTimeout = onPopToDashboard
            )
        } else {
            // Clearing the flag here stops a stale true from reopening the dialog the next time
            // Transferring starts.
            LaunchedEffect(Unit) {
                showCancelDialog.value = false
            }
        }
    }
}

/**
 * Turns one back action into a result based on the current state. States not listed, such as
 * LostConnection's siblings outside these branches, do nothing.
 */
private fun handleBackPressed(
    state: LocalOtaCyclesViewModel.UiState.Success,
    onFinishClick: () -> Unit,
    onBackClick: () -> Unit,
    showCancelDialog: MutableState<Boolean>
) {
    when (state.otaState) {
        is OtaState.NotReady, is OtaState.LostConnection, OtaState.Done -> {
            onFinishClick()
            onBackClick()
        }

        // These states finish the session but stay on this screen. Any navigation then depends on
        // the finished flag and the LaunchedEffect above.
        OtaState.Available, OtaState.DownloadFailed, is OtaState.Failed -> {
            onFinishClick()
        }

        // An active transfer is never left directly; back only asks for confirmation through the
        // dialog.
        OtaState.Downloading, is OtaState.Transferring -> {
            showCancelDialog.value = true
        }

        // Back is ignored while installing, and when cancelled the screen already navigates away
        // by itself.
        OtaState.Cancelled, is OtaState.Installing -> {
            // do nothing
        }
    }
}

@ThemePreviews
@Composable
private fun LocalOtaCyclesSuccessContentPreview() {
    QuantumTheme {
    }
}
