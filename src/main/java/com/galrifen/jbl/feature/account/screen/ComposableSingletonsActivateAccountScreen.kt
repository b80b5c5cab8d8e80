/*
 * Holds the activate account screen's composable lambdas as shared object fields.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrifen.jbl.core.ui.R

/**
 * Shared composable lambdas of the activate account screen.
 */
internal object ComposableSingletonsActivateAccountScreen {
    /**
     * A slot filler that draws nothing.
     */
    val emptyContent: @Composable () -> Unit = { }

    val backToSignInText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.back_to_sign_in))
    }

    /**
     * Preview of the content with a no-op sign-in navigation callback.
     */
    val activateAccountPreview: @Composable () -> Unit = {
        ActivateAccountContent(
            onNavigateToSignIn = { },
        )
    }
}
