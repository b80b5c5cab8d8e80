/*
 * Shows the firmware update screen for a headphone product and picks which update flow to show.
 * The view model's UI state is collected and shown as a loading view until it holds a product.
 * After that, the screen hands off to a model-specific OTA screen chosen by the product's exact
 * name. Navigation callbacks pass through unchanged, but only the Quantum TWS flow receives the
 * two assistant-shown callbacks.
 */
package com.galrifen.jbl.feature.ota

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.ota.screen.quantumstreamwirelessmic.QuantumStreamWirelessMicOtaScreen
import com.galrifen.jbl.feature.ota.screen.quantumtws.QuantumTwsOtaScreen
import com.galrifen.jbl.feature.ota.screen.quantumtwsair.QuantumTwsAirOtaScreen
import timber.log.Timber

/**
 * A getter rather than a stored value, so the tag is set again before every log call, since a
 * Timber tag applies only to the next log line.
 */
private val logger
    get() = Timber.tag("HeadphoneOtaScreen")

@Composable
fun HeadphoneOtaScreen(
    model: HeadphoneOtaViewModel = hiltViewModel(),
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
    onXiaoweiShown: () -> Unit,
    onGvaShown: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state triggers
    // recomposition through the delegated value.
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // Runs after every successful recomposition, so each rendered state is logged once per frame
    // that shows it.
    SideEffect {
        logger.d("state=$uiState")
    }

    HeadphoneOtaContent(
        state = uiState,
        onBackClick = onBackClick,
        onPopToDashboard = onPopToDashboard,
        onPopToProducts = onPopToProducts,
        onXiaoweiShown = onXiaoweiShown,
        onGvaShown = onGvaShown,
    )
}

@Composable
private fun HeadphoneOtaContent(
    state: HeadphoneOtaViewModel.UiState,
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
    onXiaoweiShown: () -> Unit,
    onGvaShown: () -> Unit,
) {
    // Loading is matched as a single object, while Success is matched by type because it carries
    // the product that drives the next step.
    when (state) {
        HeadphoneOtaViewModel.UiState.Loading -> {
            HeadphoneOtaContentLoading(
                onBackClick = onBackClick,
            )
        }

        is HeadphoneOtaViewModel.UiState.Success -> {
            HeadphoneOtaContentSuccess(
                success = state,
                onBackClick = onBackClick,
                onPopToDashboard = onPopToDashboard,
                onPopToProducts = onPopToProducts,
                onXiaoweiShown = onXiaoweiShown,
                onGvaShown = onGvaShown,
            )
        }
    }
}

@Composable
private fun HeadphoneOtaContentLoading(
    onBackClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // The toolbar stays visible during loading, so the user can back out before the product is
        // known.
        QuantumToolbar(
            onBackClick = onBackClick,
            titleResId = R.string.firmware_update,
        )
        // Placed after the toolbar in the column, this box takes the remaining space so the
        // spinner is centred below it.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            QuantumCircularProgressIndicator()
        }
    }
}

@Composable
private fun HeadphoneOtaContentSuccess(
    success: HeadphoneOtaViewModel.UiState.Success,
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
    onXiaoweiShown: () -> Unit,
    onGvaShown: () -> Unit,
) {
    // The OTA flow is chosen by the product's model name
    when (success.product.name) {
        "JBL Quantum TWS" -> {
            QuantumTwsOtaScreen(
                onBackClick = onBackClick,
                onPopToDashboard = onPopToDashboard,
                onPopToProducts = onPopToProducts,
                onXiaoweiShown = onXiaoweiShown,
                onGvaShown = onGvaShown,
            )
        }

        "JBL Quantum TWS Air" -> {
            // This flow and the stream mic flow get only back and pop navigation; the assistant
            // callbacks are not used here.
            QuantumTwsAirOtaScreen(
                onBackClick = onBackClick,
                onPopToDashboard = onPopToDashboard,
                onPopToProducts = onPopToProducts,
            )
        }

        "QUANTUM STREAM WIRELESS" -> {
            QuantumStreamWirelessMicOtaScreen(
                onBackClick = onBackClick,
                onPopToDashboard = onPopToDashboard,
                onPopToProducts = onPopToProducts,
            )
        }

        else -> {
            // Throws during composition, so any product name not matching a branch exactly,
            // including letter case, crashes the screen.
            error("Not supported now for ${success.product.name}")
        }
    }
}
