/*
 * Renders the OTA update screen from the view model's UI state. OtaScreen collects that state with
 * lifecycle awareness, logs each new value, and passes stable references to the view model's
 * start, cancel, retry and finish actions into OtaContent together with the caller's navigation
 * callbacks. OtaContent then picks between a loading view and the success content.
 */
package com.galrifen.jbl.feature.ota.screen.ota

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.feature.ota.screen.HeadphoneOtaContentLoading
import com.galrifen.jbl.feature.ota.viewmodel.OtaViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter, so the tag is applied again before each log call rather than only once.
 */
private val logger get() = Timber.tag("OtaScreen")

@Composable
fun OtaScreen(
    otaViewModel: OtaViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit
) {
    val state = otaViewModel.uiState.collectAsStateWithLifecycle()

    // Restarts whenever the state value changes, so each distinct state is logged once.
    LaunchedEffect(state.value) {
        logger.d("state=${state.value}")
    }

    // Remembered per view model so these references keep their identity across recompositions.
    val onStartClick = remember(otaViewModel) { otaViewModel::start }
    val onCancelClick = remember(otaViewModel) { otaViewModel::cancel }
    val onRetryClick = remember(otaViewModel) { otaViewModel::retry }
    val onFinishClick = remember(otaViewModel) { otaViewModel::finish }

    OtaContent(
        state = state.value,
        onBackClick = onBackClick,
        onPopToDashboard = onPopToDashboard,
        onPopToProducts = onPopToProducts,
        onStartClick = onStartClick,
        onCancelClick = onCancelClick,
        onRetryClick = onRetryClick,
        onFinishClick = onFinishClick
    )
}

@Composable
fun OtaContent(
    state: OtaViewModel.UiState,
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
    onStartClick: () -> Unit,
    onCancelClick: () -> Unit,
    onRetryClick: () -> Unit,
    onFinishClick: () -> Unit,
) {
    // Loading receives only the back callback; every other action reaches the screen only in the
    // Success branch.
    when (state) {
        OtaViewModel.UiState.Loading -> {
            HeadphoneOtaContentLoading(
                onBackClick = onBackClick
            )
        }

        is OtaViewModel.UiState.Success -> {
            OtaSuccessContent(
                state = state,
                onBackClick = onBackClick,
                onPopToDashboard = onPopToDashboard,
                onPopToProducts = onPopToProducts,
                onStartClick = onStartClick,
                onCancelClick = onCancelClick,
                onRetryClick = onRetryClick,
                onFinishClick = onFinishClick
            )
        }
    }
}
