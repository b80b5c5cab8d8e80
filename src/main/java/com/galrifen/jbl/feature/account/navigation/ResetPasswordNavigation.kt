/*
 * Pairs a NavController extension that pushes the ResetPassword route with a NavGraphBuilder
 * extension that adds its screen.
 */
package com.galrifen.jbl.feature.account.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.account.screen.ResetPasswordScreen

fun NavController.navigateToResetPassword(navOptions: NavOptions? = null) {
    navigate(ResetPassword, navOptions)
}

/**
 * The caller supplies onBackClick, which is usually a popBackStack on the host controller.
 */
fun NavGraphBuilder.resetPasswordScreen(onBackClick: () -> Unit) {
    composable<ResetPassword> {
        // onBackClick runs only while this entry passes isResumed(), so clicks in any other
        // lifecycle state do nothing.
        ResetPasswordScreen(
            onBackClick = { if (it.isResumed()) onBackClick() }
        )
    }
}
