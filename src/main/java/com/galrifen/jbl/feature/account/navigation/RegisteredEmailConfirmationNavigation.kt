/*
 * Registers the registered-email confirmation destination and lets a NavController open it; its
 * back action is passed through only when the back-stack entry reports isResumed().
 */
package com.galrifen.jbl.feature.account.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.account.screen.RegisteredEmailConfirmationScreen

/**
 * Pushes the RegisteredEmailConfirmation route; a null navOptions uses the controller's default
 * behaviour.
 */
fun NavController.navigateToRegisteredEmailConfirmation(navOptions: NavOptions? = null) {
    navigate(RegisteredEmailConfirmation, navOptions)
}

fun NavGraphBuilder.registeredEmailConfirmationScreen(onBackClick: () -> Unit) {
    composable<RegisteredEmailConfirmation> {
        // The lambda's it is this destination's back-stack entry, so a back click while
        // isResumed() is false is dropped.
        RegisteredEmailConfirmationScreen(
            onBackClick = { if (it.isResumed()) onBackClick() },
        )
    }
}
