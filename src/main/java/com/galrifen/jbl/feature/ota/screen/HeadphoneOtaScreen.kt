/*
 * Shows the headphone OTA screen driven by HeadphoneOtaViewModel's UI state. The public composable
 * collects that state, logs each change and passes it with the navigation callbacks to a stateless
 * content function. Loading shows a loading view, while Success shows either LocalOtaCyclesScreen
 * or OtaScreen depending on a flag. Success can also lay an optional debug tag marker over the
 * top-end corner.
 */
package com.galrifen.jbl.feature.ota.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.ota.screen.ota.LocalOtaCyclesScreen
import com.galrifen.jbl.feature.ota.screen.ota.OtaScreen
import com.galrifen.jbl.feature.ota.viewmodel.HeadphoneOtaViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so the tag is applied again right before each log call.
 */
private val logger get() = Timber.tag("HeadphoneOtaScreen")

@Composable
internal fun HeadphoneOtaScreen(
    otaViewModel: HeadphoneOtaViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so no new states arrive while the
    // screen is in the background.
    val state by otaViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on state, so the effect restarts and logs once for each new state; a state equal to
    // the previous one is not logged again.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }

    // Receives plain state and callbacks, with no reference to the view model.
    HeadphoneOtaContent(
        state = state,
        onBackClick = onBackClick,
        onPopToDashboard = onPopToDashboard,
        onPopToProducts = onPopToProducts,
    )
}

@Composable
private fun HeadphoneOtaContent(
    state: HeadphoneOtaViewModel.UiState,
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
) {
    when (state) {
        HeadphoneOtaViewModel.UiState.Loading -> {
            // Only the back action is offered while loading; the pop callbacks are not passed.
            HeadphoneOtaContentLoading(onBackClick = onBackClick)
        }

        is HeadphoneOtaViewModel.UiState.Success -> {
            // Later children of a Box draw above earlier ones, so the debug marker sits on top of
            // the chosen screen.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                if (state.localOtaCycles) {
                    LocalOtaCyclesScreen(
                        onBackClick = onBackClick,
                        onPopToDashboard = onPopToDashboard,
                        onPopToProducts = onPopToProducts,
                    )
                } else {
                    OtaScreen(
                        onBackClick = onBackClick,
                        onPopToDashboard = onPopToDashboard,
                        onPopToProducts = onPopToProducts,
                    )
                }

                // Debug tag overlay, shown below the top insets when configured
                state.otaDebugConfig.tag?.let {
                    // Aligned to the top-end corner of the full-size Box, independent of the
                    // screen under it.
                    Column(
                        modifier = Modifier.align(Alignment.TopEnd),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End,
                    ) {
                        // The spacer's height equals the top safe-drawing inset, which keeps the
                        // marker clear of the status bar or display cutout.
                        Spacer(Modifier.windowInsetsTopHeight(WindowInsets.safeDrawing))
                        OtaDebugMarker(it)
                    }
                }
            }
        }
    }
}

@Composable
private fun OtaDebugMarker(tag: String) {
    // Background is applied before padding, so the rounded coloured area includes the 16dp padding
    // around the text.
    Box(
        Modifier
            .background(QuantumTheme.colorScheme.notification, RoundedCornerShape(size = 8.dp))
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(tag, color = QuantumTheme.colorScheme.fgWh, style = QuantumTheme.typography.heading2)
    }
}
