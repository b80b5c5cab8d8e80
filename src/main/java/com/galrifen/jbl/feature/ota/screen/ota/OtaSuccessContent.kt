/*
 * Renders the firmware update screen for a successful view-model state by picking one subscreen
 * from state.otaState and routing both the system back gesture and the toolbar back button through
 * the same per-state rules. Lifecycle-gated effects navigate away on their own: back when the
 * update is finished while Available or NotReady, and to the dashboard once Cancelled. A local
 * flag drives the cancel dialog, which only shows while Downloading or Transferring. Leaving those
 * states resets the flag. Most exits call onFinishClick before a navigation callback.
 */
package com.galrifen.jbl.feature.ota.screen.ota

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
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
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaAvailable
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaCancelDialog
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaDone
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaFailed
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaInstalling
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaNotReady
import com.galrifen.jbl.feature.ota.screen.subscreen.HeadphoneOtaTransferring
import com.galrifen.jbl.feature.ota.viewmodel.OtaViewModel
import timber.log.Timber

/**
 * Declared with a getter, so Timber.tag is applied on each access. Its only use is the
 * unexpected-state log below.
 */
private val logger get() = Timber.tag("OtaSuccessContent")

@Composable
fun OtaSuccessContent(
    state: OtaViewModel.UiState.Success,
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
    onStartClick: () -> Unit,
    onCancelClick: () -> Unit,
    onRetryClick: () -> Unit,
    onFinishClick: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Collected as state so that the effects keyed on it re-run whenever the screen moves between
    // lifecycle states.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()

    // Re-runs when any key changes. Navigation fires only while resumed. For example, if finished
    // becomes true with Available while the screen is stopped, nothing happens until resume, and
    // then onBackClick runs.
    LaunchedEffect(lifecycleState, state.finished, state.otaState) {
        if (lifecycleState >= Lifecycle.State.RESUMED && state.finished &&
            (state.otaState == OtaState.Available || state.otaState is OtaState.NotReady)
        ) {
            onBackClick.invoke()
        }
    }

    // Held only in composition, so the flag is not restored if the composition is recreated.
    val showCancelDialog = remember { mutableStateOf(false) }
    // Intercepts system back while this composable is in composition. The mapping must match the
    // toolbar handler below.
    BackHandler {
        when (state.otaState) {
            is OtaState.NotReady -> {
                onFinishClick()
                onBackClick()
            }

            OtaState.Done -> {
                onFinishClick()
                onBackClick()
            }

            // These states call only onFinishClick, with no navigation callback here.
            OtaState.DownloadFailed,
            OtaState.Available,
            is OtaState.Failed,
                -> {
                onFinishClick()
            }

            is OtaState.LostConnection -> {
                onFinishClick()
                onBackClick()
            }

            // Show cancel dialog
            is OtaState.Transferring,
            OtaState.Downloading,
                -> {
                // Only requests the dialog. It appears below only if the state is still
                // Downloading or Transferring.
                showCancelDialog.value = true
            }

            // Just ignore
            OtaState.Cancelled,
            is OtaState.Installing,
                -> {}
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Repeats the BackHandler mapping case for case, so a change to one needs the same change
        // in the other.
        QuantumToolbar(
            titleResId = R.string.firmware_update,
            onBackClick = {
                when (state.otaState) {

                    is OtaState.NotReady -> {
                        onFinishClick()
                        onBackClick()
                    }

                    OtaState.Done -> {
                        onFinishClick()
                        onBackClick()
                    }

                    OtaState.DownloadFailed,
                    OtaState.Available,
                    is OtaState.Failed,
                        -> {
                        onFinishClick()
                    }

                    is OtaState.LostConnection -> {
                        onFinishClick()
                        onBackClick()
                    }

                    // Show cancel dialog
                    is OtaState.Transferring,
                    OtaState.Downloading,
                        -> {
                        showCancelDialog.value = true
                    }

                    // Just ignore
                    OtaState.Cancelled,
                    is OtaState.Installing,
                        -> {}
                }
            }
        )

        // Keyed on the three product identifiers, so the image lookup runs again only when one of
        // them changes.
        val productImage = remember(state.productName, state.pid, state.mid) {
            UiConfig.getProductImage(
                state.productName,
                state.pid,
                state.mid
            )
        }
        // Binding detail smart-casts each branch, which lets it read progress, reason or
        // remainMinutes.
        when (val detail = state.otaState) {
            is OtaState.NotReady -> {
                HeadphoneOtaNotReady(
                    imageResId = productImage,
                    version = state.newVersion.rawString,
                    content = state.updateDescriptions,
                    warning = detail.reason.warningMessage()
                )
            }

            OtaState.Available -> {
                HeadphoneOtaAvailable(
                    imageResId = productImage,
                    version = state.newVersion.rawString,
                    content = state.updateDescriptions,
                    onUpdateClick = onStartClick
                )
            }

            is OtaState.Transferring -> {
                HeadphoneOtaTransferring(earphoneType = state.earphoneType, progress = detail.progress)
            }

            is OtaState.Failed -> {
                HeadphoneOtaFailed(
                    message = stringResource(R.string.sorry_there_was_a),
                    progress = detail.progress,
                    onRetryClick = onRetryClick
                )
            }

            // Shows no UI. The effect waits for RESUMED, then finishes and pops to the dashboard.
            // Because it is keyed on lifecycleState, a pause followed by a resume while still
            // Cancelled fires it again.
            OtaState.Cancelled -> {
                LaunchedEffect(lifecycleState) {
                    if (lifecycleState >= Lifecycle.State.RESUMED) {
                        onFinishClick()
                        onPopToDashboard()
                    }
                }
            }

            is OtaState.Installing -> {
                HeadphoneOtaInstalling(leftMinutes = detail.remainMinutes)
            }

            is OtaState.LostConnection -> {
                // Reuses the failure layout, but its retry finishes and pops to the product list
                // instead of calling onRetryClick.
                HeadphoneOtaFailed(
                    message = stringResource(R.string.we_lost_connection_to),
                    progress = detail.progress,
                    onRetryClick = {
                        onFinishClick()
                        onPopToProducts()
                    }
                )
            }

            OtaState.Done -> {
                HeadphoneOtaDone(
                    onClick = {
                        onFinishClick()
                        onBackClick()
                    }
                )
            }

            else -> {
                // Reached by states not matched above, such as Downloading and DownloadFailed,
                // which render nothing. The Unit key logs once each time this branch enters
                // composition.
                LaunchedEffect(Unit) {
                    logger.e("Unexpected otaState(%s)", detail)
                }
            }
        }
    }

    // Both the flag and the state are required. A timeout inside the dialog finishes the update
    // and pops to the dashboard.
    if (showCancelDialog.value &&
        (state.otaState == OtaState.Downloading || state.otaState is OtaState.Transferring)
    ) {
        // Cancel only forwards to onCancelClick. The dialog closes once the state leaves
        // Downloading or Transferring.
        HeadphoneOtaCancelDialog(
            onDismissRequest = { showCancelDialog.value = false },
            onCancelClick = onCancelClick,
            onCancelTimeout = {
                onFinishClick()
                onPopToDashboard()
            }
        )
    } else {
        // Clears the flag whenever the dialog is not shown. For example, with the flag set and the
        // state moving from Transferring to Installing, the flag resets, so a later return to
        // Transferring does not reopen the dialog by itself.
        LaunchedEffect(Unit) {
            showCancelDialog.value = false
        }
    }
}

/**
 * The theme wrapper has no content, so this preview renders an empty surface.
 */
@ThemePreviews
@Composable
private fun OtaSuccessContentPreview() {
    QuantumTheme {
    }
}
