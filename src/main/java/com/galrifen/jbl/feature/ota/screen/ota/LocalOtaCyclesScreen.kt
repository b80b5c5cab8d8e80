/*
 * Shows the local OTA cycles screen by collecting the view model's UI state with lifecycle
 * awareness, logging each new state, and passing it into a stateless content function. The content
 * function chooses between a loading screen and the success content based on the state variant.
 * Start, cancel, retry and finish clicks call view model methods directly, while back and pop
 * navigation come from the caller.
 */
package com.galrifen.jbl.feature.ota.screen.ota

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.feature.ota.screen.HeadphoneOtaContentLoading
import com.galrifen.jbl.feature.ota.viewmodel.LocalOtaCyclesViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag runs on each access, since a Timber tag
 * applies only to the next log call.
 */
private val logger: Timber.Tree
    get() = Timber.tag("LocalOtaCyclesScreen")

@Composable
fun LocalOtaCyclesScreen(
    localOtaCyclesViewModel: LocalOtaCyclesViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
) {
    val state by localOtaCyclesViewModel.getUiState().collectAsStateWithLifecycle()

    // Keyed on state, so the log runs once per changed state rather than on every recomposition.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }

    // Remembered per view model instance, so the same callback objects are passed down across
    // recompositions.
    val onStartClick = remember(localOtaCyclesViewModel) { localOtaCyclesViewModel::start }
    val onCancelClick = remember(localOtaCyclesViewModel) { localOtaCyclesViewModel::cancel }
    val onRetryClick = remember(localOtaCyclesViewModel) { localOtaCyclesViewModel::retry }
    val onFinishClick = remember(localOtaCyclesViewModel) { localOtaCyclesViewModel::finish }

    LocalOtaCyclesContent(
        state = state,
        onBackClick = onBackClick,
        onPopToDashboard = onPopToDashboard,
        onPopToProducts = onPopToProducts,
        onStartClick = onStartClick,
        onCancelClick = onCancelClick,
        onRetryClick = onRetryClick,
        onFinishClick = onFinishClick,
    )
}

@Composable
private fun LocalOtaCyclesContent(
    state: LocalOtaCyclesViewModel.UiState,
    onBackClick: () -> Unit,
    onPopToDashboard: () -> Unit,
    onPopToProducts: () -> Unit,
    onStartClick: (Int) -> Unit,
    onCancelClick: () -> Unit,
    onRetryClick: () -> Unit,
    onFinishClick: () -> Unit,
) {
    when (state) {
        LocalOtaCyclesViewModel.UiState.Loading -> {
            // While loading, only back navigation is offered, and the action callbacks go unused.
            HeadphoneOtaContentLoading(
                onBackClick = onBackClick,
            )
        }

        is LocalOtaCyclesViewModel.UiState.Success -> {
            LocalOtaCyclesSuccessContent(
                state = state,
                onBackClick = onBackClick,
                onPopToDashboard = onPopToDashboard,
                onPopToProducts = onPopToProducts,
                onStartClick = onStartClick,
                onCancelClick = onCancelClick,
                onRetryClick = onRetryClick,
                onFinishClick = onFinishClick,
            )
        }
    }
}
