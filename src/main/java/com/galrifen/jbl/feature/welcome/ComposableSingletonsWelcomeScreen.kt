/*
 * Holds composable lambdas as object properties, so each one is created once and shared by every
 * caller.
 */
package com.galrifen.jbl.feature.welcome

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsWelcomeScreen {
    /**
     * Passes false and two no-op callbacks, so the preview triggers no actions.
     */
    internal val welcomeScreenPreview: @Composable () -> Unit =
        { WelcomeScreen(false, {}, {}) }

    internal val welcomeLayoutPreview: @Composable () -> Unit =
        {
            Box(modifier = Modifier.fillMaxSize()) {
                // The Box fills the preview area so the layout shows at full size.
                WelcomeLayout({})
            }
        }

    /**
     * The label is resolved from string resources during composition, so it follows the current
     * locale.
     */
    internal val getStartedButtonContent: @Composable RowScope.() -> Unit =
        { Text(text = stringResource(R.string.get_started)) }
}
