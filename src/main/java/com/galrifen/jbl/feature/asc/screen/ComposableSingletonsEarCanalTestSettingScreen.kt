/*
 * Holds one shared copy of each composable lambda that the ear canal test settings screen reuses.
 * These are the toolbar, an empty slot, three button labels and three previews of the screen
 * content, one for each checking state. Each lambda is created once in a private var and read
 * through an internal getter, so every read returns the same lambda object.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.asc.R
import com.galrifen.jbl.feature.asc.viewmodel.EarCanalTestSettingViewModel

/**
 * Kotlin creates the object once, on first access, so the lambdas below are built a single time.
 */
object ComposableSingletonsEarCanalTestSettingScreenKt {
    //region Composable lambdas
    private var storedEarCanalTestToolbar: @Composable (() -> Unit) = @Composable {
        QuantumToolbar(title = stringResource(R.string.ear_canal_test))
    }

    /**
     * Draws nothing, for slots that must be given a composable but should stay blank.
     */
    private var storedEmptyContent: @Composable (() -> Unit) = @Composable {
    }

    /**
     * The RowScope receiver lets these labels be passed as content to row-based composables such
     * as Material3 buttons.
     */
    private var storedRetryButtonText: @Composable (RowScope.() -> Unit) = @Composable {
        Text(stringResource(R.string.retry))
    }

    private var storedDone2ButtonText: @Composable (RowScope.() -> Unit) = @Composable {
        Text(stringResource(R.string.done_2))
    }

    private var storedDoneButtonText: @Composable (RowScope.() -> Unit) = @Composable {
        Text(stringResource(R.string.done))
    }

    /**
     * Each preview builds a fixed UiState for one CheckingState and calls
     * EarCanalTestSettingContent directly, with no view model, so the Done, Retry and Back
     * callbacks do nothing.
     */
    private var storedCheckingPreview: @Composable (() -> Unit) = @Composable {
        EarCanalTestSettingContent(
            uiState = EarCanalTestSettingViewModel.UiState(
                macAddress = "00:00:00:00:00:00",
                state = EarCanalTestSettingViewModel.CheckingState.Checking,
            ),
            onDone = {},
            onRetry = {},
            onBack = {})
    }

    private var storedFailedPreview: @Composable (() -> Unit) = @Composable {
        EarCanalTestSettingContent(
            uiState = EarCanalTestSettingViewModel.UiState(
                macAddress = "00:00:00:00:00:00",
                state = EarCanalTestSettingViewModel.CheckingState.Failed,
            ),
            onDone = {},
            onRetry = {},
            onBack = {})
    }

    private var storedSuccessPreview: @Composable (() -> Unit) = @Composable {
        EarCanalTestSettingContent(
            uiState = EarCanalTestSettingViewModel.UiState(
                macAddress = "00:00:00:00:00:00",
                state = EarCanalTestSettingViewModel.CheckingState.Success,
            ),
            onDone = {},
            onRetry = {},
            onBack = {})
    }

    internal val earCanalTestToolbar: @Composable (() -> Unit)
        @Composable get() = storedEarCanalTestToolbar

    internal val emptyContent: @Composable (() -> Unit)
        @Composable get() = storedEmptyContent

    internal val retryButtonText: @Composable (RowScope.() -> Unit)
        @Composable get() = storedRetryButtonText

    internal val done2ButtonText: @Composable (RowScope.() -> Unit)
        @Composable get() = storedDone2ButtonText

    internal val doneButtonText: @Composable (RowScope.() -> Unit)
        @Composable get() = storedDoneButtonText

    internal val checkingPreview: @Composable (() -> Unit)
        @Composable get() = storedCheckingPreview

    internal val failedPreview: @Composable (() -> Unit)
        @Composable get() = storedFailedPreview

    internal val successPreview: @Composable (() -> Unit)
        @Composable get() = storedSuccessPreview
    //endregion
}
