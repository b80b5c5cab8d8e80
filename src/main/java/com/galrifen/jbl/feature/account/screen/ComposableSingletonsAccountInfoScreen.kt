/*
 * Holds composable lambdas for the account info screen as fields of one object, so each lambda is
 * created once, when the object is first used, and then shared by every caller. They cover the
 * sign-out label, the trailing content of an edit-profile row, and a preview that renders the
 * screen content from a fixed state.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.model.data.AccountInfo
import com.galrifen.jbl.feature.account.R
import com.galrifen.jbl.feature.account.viewmodel.AccountInfoViewModel
import kotlinx.collections.immutable.persistentListOf

/**
 * Shared composable lambdas of the account info screen.
 */
internal object ComposableSingletonsAccountInfoScreen {
    /**
     * Sign-out label, read from the feature's string resources and styled with the theme's body1
     * typography.
     */
    val signOutText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.sign_out),
            style = QuantumTheme.typography.body1,
        )
    }

    /**
     * Preview wrapper that places the content in a top-start column and feeds it a hand-built
     * state, so it renders without a view model.
     */
    val accountInfoPreview: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A Success state with a sample account, all three updating flags false and an empty
            // operation list, showing the case where no update is in progress.
            val uiState = AccountInfoViewModel.UiState.Success(
                accountInfo = AccountInfo(
                    id = "",
                    accountId =  "",
                    email = "jamie.sample@example.com",
                    firstName = "Jamie",
                    lastName = "Sample",
                    isActive = true,
                ),
                isUpdatingUserInfo = false,
                isUpdatingNewsletter = false,
                isUpdatingProfilePicture = false,
                dataOperations = persistentListOf(),
            )
            // Every callback is a no-op, so taps in the preview change nothing.
            AccountInfoContent(
                uiState = uiState,
                onNavigateToSignIn = { },
                onSetCurrentDialog = { },
                onSetIsLoading = { },
                onSetIsPasswordResetSuccess = { },
                onEditUserInfo = { },
                onSendPasswordReset = { },
                onEditPassword = { _, _ -> },
                onSignOutClick = { },
                onTryAgain = { },
                onSetIsSignInSuccess = { },
                onNewsletterSubscriptionChange = { },
            )
        }
    }

    /**
     * The RowScope receiver is needed for Modifier.weight; the spacer with weight 1f takes all
     * leftover width and pushes the arrow icon to the row's end, and the null description marks
     * the icon as decorative.
     */
    val editProfileRow: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.edit_profile))

        Spacer(modifier = Modifier.weight(1f))

        Icon(
            imageVector = QuantumIcons.ArrowRight,
            contentDescription = null,
        )
    }
}
