/*
 * Holds reusable composable lambdas: one draws nothing, and the other renders FeedbackContent from
 * a default UiState inside a top-start Column.
 */
package com.galrifen.jbl.feature.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object ComposableSingletonsFeedbackScreen {
    val emptyContent: @Composable (() -> Unit) = {}

    // Feedback content with a default state and no-op callbacks
    val feedbackPreview: @Composable (() -> Unit) = @Composable {
        // A new default UiState is built on each composition of this lambda, since nothing is
        // remembered across recompositions.
        val state = FeedbackViewModel.UiState()
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            FeedbackContent(
                state,
                { },
                { _: Int, _: Int, _: String -> },
                { }
            )
        }
    }
}
