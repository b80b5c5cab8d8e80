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
 * Backtick names like `lambda-1` break the function-naming rule, so that check is suppressed for
 * this object.
 */
@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsResetPasswordScreen {
    /**
     * One line with an ellipsis keeps a long translated hint from wrapping.
     */
    private val `lambda-1`: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.enter_your_email),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

    private val `lambda-2`: @Composable () -> Unit = { }

    /**
     * The spacer sits inside the animated content, so the 16dp gap shows and hides together with
     * the error tips.
     */
    private val `lambda-3`: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            AccountActionErrorTips()
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    private val `lambda-4`: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.back_to_sign_in))
    }

    private val `lambda-5`: @Composable () -> Unit = {
        ResetPasswordDoneContent(
            state = ResetPasswordViewModel.UiState.Done("preview@example.com"),
            onBackToSignInClick = { },
        )
    }

    /**
     * Both flags are true, so the sample shows an edited, valid form.
     */
    private val `lambda-6`: @Composable () -> Unit = {
        ResetPasswordResettingContent(
            ResetPasswordViewModel.UiState.Setting(isValid = true, isEdited = true),
            { },
            { _: String -> },
            { },
            { },
        )
    }

    private val `lambda-7`: @Composable () -> Unit = { }

    /**
     * Each getter returns the same stored lambda on every read, so callers always get one stable
     * instance.
     */
    internal val lambda1362081817: @Composable () -> Unit
        get() = `lambda-1`

    internal val lambda1419911066: @Composable () -> Unit
        get() = `lambda-2`

    internal val lambda148191529: @Composable AnimatedVisibilityScope.() -> Unit
        get() = `lambda-3`

    /**
     * This getter returns `lambda-7`, not `lambda-4`.
     */
    internal val lambda1744797372: @Composable () -> Unit
        get() = `lambda-7`

    internal val lambda2098962644: @Composable () -> Unit
        get() = `lambda-4`

    internal val lambda653696423: @Composable () -> Unit
        get() = `lambda-6`

    internal val lambda1528041596: @Composable () -> Unit
        get() = `lambda-5`
}
