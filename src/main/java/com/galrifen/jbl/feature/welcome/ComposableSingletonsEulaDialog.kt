/*
 * Keeps composable lambdas as single shared values for the EULA dialog: accept and decline button
 * labels read from string resources, and a preview wrapping EulaDialog in a full-size Box.
 */
package com.galrifen.jbl.feature.welcome

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

object `ComposableSingletons$EulaDialogKt` {
    /**
     * Has a RowScope receiver, so it fits a row content slot such as a button's, and the text is
     * resolved during composition.
     */
    internal val acceptButtonText: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.accept)
        )
    }

    /**
     * Same shape as acceptButtonText, but with the decline label.
     */
    internal val doNotAcceptButtonText: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.do_not_accept)
        )
    }

    internal val eulaDialogPreview: @Composable() (() -> Unit) = {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The Box fills all available space; the EULA page, accept and decline callbacks are
            // empty, so taps change nothing.
            EulaDialog(
                onShowEulaPage = {
                },
                onAccept = {
                },
                onDecline = {
                }
            )
        }
    }
}
