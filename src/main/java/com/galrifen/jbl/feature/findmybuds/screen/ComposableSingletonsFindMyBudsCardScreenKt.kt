/*
 * Keeps one composable lambda, created once with this object, that draws FindMyBudsContent from a
 * fixed card UiState with no-op callbacks.
 */
package com.galrifen.jbl.feature.findmybuds.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrifen.jbl.feature.findmybuds.viewmodel.FindMyBudsCardViewModel

/**
 * Shared composable lambda rendering the find-my-buds card content with sample state.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsFindMyBudsCardScreenKt {
    internal val cardScreenLambda: @Composable (() -> Unit) =
        @Composable {
            // Both callbacks discard their input, so any event from this rendering changes
            // nothing.
            FindMyBudsContent(
                Modifier,
                FindMyBudsCardViewModel.UiState("00:00:00:00:00:00", true, false),
                {},
                { _, _ -> },
            )
        }
}
