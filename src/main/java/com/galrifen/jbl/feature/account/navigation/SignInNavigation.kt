/*
 * Registers the sign-in destination, which hosts its own nested NavHost for the login,
 * registration, account setup, email confirmation, password reset and activation screens. Leaving
 * the flow (back from login, a finished login, terms and privacy links) goes to the caller's
 * callbacks. Moves between sub-screens go through a nested controller that belongs to this
 * destination. A saved UUID keys that controller so its back stack survives state restoration.
 */
package com.galrifen.jbl.feature.account.navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navOptions
import com.galrifen.jbl.core.ui.LocalNavHostTransitions
import java.util.UUID

/**
 * Navigates by the type-safe SignIn route object; a null navOptions keeps the controller's default
 * behaviour.
 */
fun NavController.navigateToSignIn(navOptions: NavOptions? = null) {
    this.navigate(route = SignIn, navOptions = navOptions)
}

fun NavGraphBuilder.signInScreen(
    onBackClick: () -> Unit,
    onLogged: () -> Unit,
    onTermsConditionsClick: (String) -> Unit,
    onPrivacyPolicyClick: (String) -> Unit
) {
    composable<SignIn> {
        // Transitions come from the composition local, so nested screens animate the same way as
        // the outer host.
        val transitions = LocalNavHostTransitions.current

        // Saved key for the nested navigation; the nested controller is tied to it
        val id by rememberSaveable(
            stateSaver = Saver(
                save = { id: UUID -> id.toString() },
                restore = UUID::fromString
            )
        ) {
            // Runs only on first composition; on restore the Saver rebuilds the same UUID from its
            // string, so the key below does not change.
            mutableStateOf(UUID.randomUUID())
        }

        // Because the key stays stable, the controller remembered inside keeps its saved back
        // stack instead of restarting at Login.
        key(id) {
            val signInNavController = rememberNavController()

            NavHost(
                navController = signInNavController,
                startDestination = Login,
                modifier = Modifier.fillMaxSize(),
                enterTransition = transitions.enterTransition,
                exitTransition = transitions.exitTransition,
                popEnterTransition = transitions.popEnterTransition,
                popExitTransition = transitions.popExitTransition
            ) {
                // Back and logged events go to the outer callbacks and leave the nested host;
                // forgot, register and inactive-account push nested screens.
                loginScreen(
                    onBackClick = onBackClick,
                    onForgotClick = {
                        signInNavController.navigateToResetPassword()
                    },
                    onRegisterClick = {
                        signInNavController.navigateToRegister()
                    },
                    onLogged = onLogged,
                    onAccountInactive = {
                        signInNavController.navigateToActivateAccount()
                    }
                )

                registerScreen(
                    onBackClick = signInNavController::popBackStack,
                    onSetupClick = signInNavController::navigateToSetupAccount,
                    onTermsConditionsClick = onTermsConditionsClick,
                    onPrivacyPolicyClick = onPrivacyPolicyClick
                )
                setupAccountScreen(
                    onBackClick = signInNavController::popBackStack,
                    onRegistered = {
                        val options = navOptions { popUpTo(Login) { inclusive = false } }
                        signInNavController.navigateToRegisteredEmailConfirmation(navOptions = options)
                    }
                )
                
                registeredEmailConfirmationScreen(
                    onBackClick = signInNavController::popBackStack
                )

                resetPasswordScreen(
                    onBackClick = signInNavController::popBackStack
                )

                activateAccountScreen(
                    onBackClick = signInNavController::popBackStack
                )
            }
        }
    }
}
