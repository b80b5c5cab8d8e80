/*
 * Holds fixed composable lambdas as top-level values so they are built once and reused. There is
 * an empty body, a retry label for row content, and two status-check screens. Each screen is
 * driven by a preset UI state and uses callbacks that do nothing.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrifen.jbl.core.data.repository.connection.model.EnvironmentNoiseInfo
import com.galrifen.jbl.feature.asc.R
import com.galrifen.jbl.feature.asc.viewmodel.EarCanalTestStatusCheckViewModel

internal val EmptyStatusCheckLambda: @Composable () -> Unit = {
}

/**
 * The RowScope receiver lets this fill any row-scoped content slot, such as a button's. The label
 * text is read from string resources each time it composes.
 */
internal val RetryButtonTextLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.retry),
    )
}

/**
 * Uses the UiState constructor defaults unchanged, so the screen shows whatever initial check
 * state those defaults choose.
 */
internal val DefaultStatusCheckContentLambda: @Composable () -> Unit = {
    EarCanalTestStatusCheckContent(
        uiState = EarCanalTestStatusCheckViewModel.UiState(),
        onSkip = { },
        onBack = { },
        onConfirm = { },
    )
}

/**
 * Preset case: the wearing check succeeded and the tips were already shown. The current noise
 * reading of 70 is below its threshold limit of 80.
 */
internal val WearingResultStatusCheckContentLambda: @Composable () -> Unit = {
    EarCanalTestStatusCheckContent(
        uiState = EarCanalTestStatusCheckViewModel.UiState(
            checkState = EarCanalTestStatusCheckViewModel.CheckState.WearingCheckResult(
                isSuccess = true,
                isHasDisplayedWearingTips = true,
            ),
            noiseInfo = EnvironmentNoiseInfo(currentNoise = 70, thresholdLimit = 80),
        ),
        onSkip = { },
        onBack = { },
        onConfirm = { },
    )
}
