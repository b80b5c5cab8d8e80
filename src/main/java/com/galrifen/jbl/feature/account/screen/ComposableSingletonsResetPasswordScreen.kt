/*
 * Holds fixed composable lambdas for the reset-password screen. Each lambda is created once as a
 * private value and exposed through an internal getter that returns that same instance on every
 * read. They cover an email hint, an error-tips column shown inside an animated visibility scope,
 * a back-to-sign-in label, two empty slots, and sample renderings of the resetting and done
 * states.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.ui.R
import com.galrifen.jbl.feature.account.view.AccountActionErrorTips
import com.galrifen.jbl.feature.account.viewmodel.ResetPasswordViewModel

/**
 * The function-naming check is suppressed for this object.
 */
@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsResetPasswordScreen {
    /**
     * Limiting the hint to one line with an ellipsis keeps a long translated string from wrapping
     * onto a second line.
     */
    private val storedEmailHint: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.enter_your_email),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

    private val storedEmptyContent: @Composable () -> Unit = { }

    /**
     * The AnimatedVisibilityScope receiver means this lambda can only be invoked as the content of
     * an AnimatedVisibility block.
     */
    private val storedActionErrorTips: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            AccountActionErrorTips()
            // The 16 dp spacer sits inside the column under the tips, so the gap appears and
            // disappears together with them.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    private val storedBackToSignInText: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.back_to_sign_in))
    }

    private val storedDonePreview: @Composable () -> Unit = {
        ResetPasswordDoneContent(
            state = ResetPasswordViewModel.UiState.Done("preview@example.com"),
            onBackToSignInClick = { },
        )
    }

    /**
     * The five arguments are passed by position with no-op callbacks, and the String callback
     * discards its input. The state is Setting with isValid and isEdited both true.
     */
    private val storedResettingPreview: @Composable () -> Unit = {
        ResetPasswordResettingContent(
            ResetPasswordViewModel.UiState.Setting(isValid = true, isEdited = true),
            { },
            { _: String -> },
            { },
            { },
        )
    }

    private val storedSecondEmptyContent: @Composable () -> Unit = { }

    /**
     * Each getter returns the stored value instead of building a new lambda, so every caller
     * receives one stable instance.
     */
    internal val emailHint: @Composable () -> Unit
        get() = storedEmailHint

    internal val emptyContent: @Composable () -> Unit
        get() = storedEmptyContent

    internal val actionErrorTips: @Composable AnimatedVisibilityScope.() -> Unit
        get() = storedActionErrorTips

    /**
     * This getter returns storedSecondEmptyContent, not storedBackToSignInText.
     */
    internal val secondEmptyContent: @Composable () -> Unit
        get() = storedSecondEmptyContent

    internal val backToSignInText: @Composable () -> Unit
        get() = storedBackToSignInText

    internal val resettingPreview: @Composable () -> Unit
        get() = storedResettingPreview

    internal val donePreview: @Composable () -> Unit
        get() = storedDonePreview
}
