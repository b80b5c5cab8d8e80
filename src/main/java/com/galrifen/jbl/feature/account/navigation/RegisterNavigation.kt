/*
 * Adds the Register destination to the graph, plus a NavController shortcut to reach it. The
 * composable hosts RegisterScreen and relays its four callbacks, passing their email, password,
 * flag and URL arguments on unchanged, but only while the entry reports isResumed().
 */
package com.galrifen.jbl.feature.account.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.account.screen.RegisterScreen

fun NavController.navigateToRegister(navOptions: NavOptions? = null) {
    this.navigate(route = Register, navOptions)
}

fun NavGraphBuilder.registerScreen(
    onBackClick: () -> Unit,
    onSetupClick: (email: String, password: String, emailAndPhoneEmpty: Boolean) -> Unit,
    onTermsConditionsClick: (url: String) -> Unit,
    onPrivacyPolicyClick: (url: String) -> Unit,
) {
    composable<Register> { backStackEntry ->
        RegisterScreen(
            onBackClick = {
                if (backStackEntry.isResumed()) onBackClick()
            },
            onSetupClick = { email, password, emailAndPhoneEmpty ->
                if (backStackEntry.isResumed()) onSetupClick(email, password, emailAndPhoneEmpty)
            },
            onTermsConditionsClick = {
                if (backStackEntry.isResumed()) onTermsConditionsClick(it)
            },
            onPrivacyPolicyClick = {
                if (backStackEntry.isResumed()) onPrivacyPolicyClick(it)
            },
        )
    }
}
