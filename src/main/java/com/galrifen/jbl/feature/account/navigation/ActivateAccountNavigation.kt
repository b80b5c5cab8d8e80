package com.galrifen.jbl.feature.account.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.account.screen.ActivateAccountScreen

/**
 * Navigate to the activate account screen.
 *
 * @param navOptions Use this variable to specify subroutes.
 */
fun NavController.navigateToActivateAccount(navOptions: NavOptions? = null) {
    navigate(route = ActivateAccount, navOptions = navOptions)
}

/**
 * Adds the activate account screen to the current [NavGraphBuilder].
 *
 * @param onBackClick Action to handle back button clicks.
 */
fun NavGraphBuilder.activateAccountScreen(
    onBackClick: () -> Unit,
) {
    // The entry is captured here but its lifecycle is read inside the click lambda, so the check
    // reflects the state at click time, not at composition.
    composable<ActivateAccount> { backStackEntry ->
        ActivateAccountScreen(
            onBackClick = {
                // ignore repeated clicks while the back navigation is still running
                if (backStackEntry.isResumed()) {
                    onBackClick.invoke()
                }
            },
        )
    }
}
