/*
 * Keeps fixed composable lambdas for the register screen as fields of one object, so each caller
 * reuses the same lambda instance on every recomposition instead of building a new one. The label
 * lambdas read string resources when they compose, so their text follows the current locale.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.feature.account.R
import com.galrifen.jbl.feature.account.view.AccountActionErrorTips
import com.galrifen.jbl.feature.account.viewmodel.RegisterViewModel

/**
 * Permanent references to composables used by the register screen.
 */
internal object `ComposableSingletons$RegisterScreenKt` {

    /**
     * A no-op slot content for places where a composable parameter is required but nothing should
     * be drawn.
     */
    internal val emptyContent: @Composable () -> Unit = {}

    /**
     * Limited to one line with an ellipsis, so a long translation is cut off instead of wrapping
     * and growing the field.
     */
    internal val enterEmailLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.enter_your_email),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    /**
     * Same one-line, ellipsis rule as the email label.
     */
    internal val enterPasswordLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.enter_password),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    /**
     * The AnimatedVisibilityScope receiver means this only runs as AnimatedVisibility content; the
     * 16dp spacer sits inside the animated column, so the gap appears and disappears with the
     * tips.
     */
    internal val actionErrorTips: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column(content = {
            AccountActionErrorTips()
            Spacer(modifier = Modifier.height(16.dp))
        })
    }

    /**
     * Takes a RowScope receiver, so it can only be passed to a slot that lays its content out in a
     * row.
     */
    internal val alreadyHaveAccountText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.already_have_an_account))
    }

    /**
     * Uses a UiState with registration enabled and remembered no-op callbacks; they are passed to
     * RegisterContent by position, so their order must match its parameter order.
     */
    internal val registerPreview: @Composable () -> Unit = {
        Column(content = {
            val state = RegisterViewModel.UiState(isRegisterEnabled = true)
            val onBackClick: () -> Unit = remember { {} }
            val onInputChange: (String, String) -> Unit = remember { { _, _ -> } }
            val onShowPasswordChange: () -> Unit = remember { {} }
            val onRegisterButtonClick: (String, String, Boolean) -> Unit = remember { { _, _, _ -> } }
            val onTermsOpenClicked: (String) -> Unit = remember { {} }
            val onPrivacyOpenClicked: (String) -> Unit = remember { {} }
            val onSignInOpenClick: () -> Unit = remember { {} }
            val onForgotPassWordClick: () -> Unit = remember { {} }
            val onLoginClick: () -> Unit = remember { {} }
            RegisterContent(
                state,
                onBackClick,
                onInputChange,
                onShowPasswordChange,
                onRegisterButtonClick,
                onTermsOpenClicked,
                onPrivacyOpenClicked,
                onSignInOpenClick,
                onForgotPassWordClick,
                onLoginClick,
            )
        })
    }
}
