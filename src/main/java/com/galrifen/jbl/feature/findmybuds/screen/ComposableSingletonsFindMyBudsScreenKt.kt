/*
 * Holds three composable lambdas created once with this object: one draws nothing, one centers a
 * progress indicator, and one renders FindMyBudsContent from a fixed Success state with no-op
 * callbacks.
 */
package com.galrifen.jbl.feature.findmybuds.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.feature.findmybuds.model.BeepStatus
import com.galrifen.jbl.feature.findmybuds.viewmodel.FindMyBudsViewModel

/**
 * Shared composable lambdas for the find-my-buds screen: an empty slot, a centered
 * loading indicator and the content with a sample success state.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsFindMyBudsScreenKt {
    internal val placeholderLambda: @Composable (() -> Unit) =
        @Composable { }

    internal val progressLambda: @Composable (() -> Unit) =
        @Composable {
            // Filling the parent lets Center put the indicator in the middle instead of the top
            // start corner.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                QuantumCircularProgressIndicator()
            }
        }

    internal val successLambda: @Composable (() -> Unit) =
        @Composable {
            // Rebuilt on every recomposition; the positional values follow the Success constructor
            // order, ending with an audio channel and two beep statuses.
            val successState =
                FindMyBudsViewModel.UiState.Success(
                    "JBL Quantum TWS",
                    "207d",
                    0,
                    false,
                    true,
                    AudioChannel.StereoLeft,
                    BeepStatus.BeepOn,
                    BeepStatus.BeepOff,
                )
            // Empty callbacks mean user actions here change nothing.
            FindMyBudsContent(
                successState,
                {},
                {},
            )
        }
}
