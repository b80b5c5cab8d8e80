package com.galrifen.jbl.feature.findmybuds.screen

import androidx.compose.runtime.Composable

/**
 * Shared composable lambda rendering a visible confirm dialog with no-op callbacks.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsFindMyBudsConfirmDialogKt {
    internal val confirmDialogLambda: @Composable (() -> Unit) =
        @Composable {
            // Visibility is passed as true and both callbacks are empty, so choices made in the
            // dialog trigger no action.
            FindMyBudsConfirmDialog(
                true,
                {},
                {},
            )
        }
}
