/*
 * Wires the Login route into Compose navigation: navigateToLogin pushes it, and loginScreen
 * registers a destination that shows LoginScreen and passes its five user actions upward only
 * while the entry passes isResumed().
 */
package com.galrifen.jbl.feature.account.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.account.screen.LoginScreen

/**
 * navOptions defaults to null, so the controller's default navigation behaviour applies unless the
 * caller supplies options.
 */
fun NavController.navigateToLogin(navOptions: NavOptions? = null) {
    this.navigate(route = Login, navOptions)
}

fun NavGraphBuilder.loginScreen(
    onBackClick: () -> Unit,
    onForgotClick: () -> Unit,
    onRegisterClick: () -> Unit,
    onLogged: () -> Unit,
    onAccountInactive: () -> Unit,
) {
    // Each wrapper drops the event whenever isResumed() is false for this back stack entry.
    composable<Login> { backStackEntry ->
        LoginScreen(
            onBackClick = {
                if (backStackEntry.isResumed()) onBackClick()
            },
            onForgotClick = {
                if (backStackEntry.isResumed()) onForgotClick()
            },
            onRegisterClick = {
                if (backStackEntry.isResumed()) onRegisterClick()
            },
            onLogged = {
                if (backStackEntry.isResumed()) onLogged()
            },
            onAccountInactive = {
                if (backStackEntry.isResumed()) onAccountInactive()
            },
        )
    }
}
