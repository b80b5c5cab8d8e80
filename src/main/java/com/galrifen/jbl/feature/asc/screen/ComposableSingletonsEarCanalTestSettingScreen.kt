package com.galrifen.jbl.feature.asc.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.asc.R
import com.galrifen.jbl.feature.asc.viewmodel.EarCanalTestSettingViewModel

/**
 * Each lambda captures nothing, so one instance is kept here and reused rather than rebuilt on
 * every recomposition.
 */
object ComposableSingletonsEarCanalTestSettingScreenKt {
    //region Composable lambdas
    private var f1588569420: @Composable (() -> Unit) = @Composable {
        // stringResource runs when the lambda is composed, not when this object is built, so the
        // title follows the current configuration.
        QuantumToolbar(title = stringResource(R.string.ear_canal_test))
    }

    /**
     * Emits no UI.
     */
    private var f603944373: @Composable (() -> Unit) = @Composable {
    }

    /**
     * The RowScope receiver lets these texts fill slots whose content runs inside a Row.
     */
    private var f470013655: @Composable (RowScope.() -> Unit) = @Composable {
        Text(stringResource(R.string.retry))
    }

    private var f1924074904: @Composable (RowScope.() -> Unit) = @Composable {
        Text(stringResource(R.string.done_2))
    }

    private var f1254169745: @Composable (RowScope.() -> Unit) = @Composable {
        Text(stringResource(R.string.done))
    }

    /**
     * Checking, Failed and Success each get a fixed UiState, and every callback is a no-op, so
     * interacting with these renderings changes nothing.
     */
    private var f627900714: @Composable (() -> Unit) = @Composable {
        EarCanalTestSettingContent(
            uiState = EarCanalTestSettingViewModel.UiState(
                macAddress = "00:00:00:00:00:00",
                state = EarCanalTestSettingViewModel.CheckingState.Checking,
            ),
            onDone = {},
            onRetry = {},
            onBack = {})
    }

    private var f664132647: @Composable (() -> Unit) = @Composable {
        EarCanalTestSettingContent(
            uiState = EarCanalTestSettingViewModel.UiState(
                macAddress = "00:00:00:00:00:00",
                state = EarCanalTestSettingViewModel.CheckingState.Failed,
            ),
            onDone = {},
            onRetry = {},
            onBack = {})
    }

    private var f1997840229: @Composable (() -> Unit) = @Composable {
        EarCanalTestSettingContent(
            uiState = EarCanalTestSettingViewModel.UiState(
                macAddress = "00:00:00:00:00:00",
                state = EarCanalTestSettingViewModel.CheckingState.Success,
            ),
            onDone = {},
            onRetry = {},
            onBack = {})
    }

    internal val lambda1588569420: @Composable (() -> Unit)
        @Composable get() = f1588569420

    internal val lambda603944373: @Composable (() -> Unit)
        @Composable get() = f603944373

    internal val lambda470013655: @Composable (RowScope.() -> Unit)
        @Composable get() = f470013655

    internal val lambda1924074904: @Composable (RowScope.() -> Unit)
        @Composable get() = f1924074904

    internal val lambda1254169745: @Composable (RowScope.() -> Unit)
        @Composable get() = f1254169745

    internal val lambda627900714: @Composable (() -> Unit)
        @Composable get() = f627900714

    internal val lambda664132647: @Composable (() -> Unit)
        @Composable get() = f664132647

    internal val lambda1997840229: @Composable (() -> Unit)
        @Composable get() = f1997840229
    //endregion
}
