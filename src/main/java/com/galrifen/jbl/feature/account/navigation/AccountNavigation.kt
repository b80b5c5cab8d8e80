/*
 * Registers the account route in an outer graph and hosts a nested NavHost there, starting at
 * AccountInfo with the profile-update screen beside it. The nested controller is tied to a
 * saveable random UUID key. The outer callbacks pass through to the info screen, while edit and
 * back on the update screen move only within the nested stack.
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
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.ui.LocalNavHostTransitions
import java.util.UUID

/**
 * Navigate to the account graph.
 *
 * @param navOptions Use this variable to specify subroutes.
 */
fun NavController.navigateToAccount(navOptions: NavOptions? = null) {
    navigate(route = Account, navOptions = navOptions)
}

/**
 * Adds the account navigation graph to the current [NavGraphBuilder].
 *
 * @param onBackClick Action to handle back button clicks.
 * @param onAccountClick Action to handle clicks on account card.
 * @param onMergeRequired Action to handle merging user data required exception.
 */
fun NavGraphBuilder.accountScreen(
    onBackClick: () -> Unit,
    onAccountClick: () -> Unit,
    onMergeRequired: (UserOperationData) -> Unit,
) {
    composable<Account> {
        // The UUID is saved as its string and parsed back with UUID.fromString, so the key
        // survives configuration changes and restored state.
        val navSaver = Saver<UUID, String>(
            save = { it.toString() },
            restore = UUID::fromString,
        )
        val nestedNavKey by rememberSaveable(
            stateSaver = navSaver,
        ) {
            mutableStateOf(UUID.randomUUID())
        }
        // Wrapping rememberNavController in key with the same UUID ties the nested controller's
        // lifetime to that key, and a different key would give a fresh controller with an empty
        // back stack.
        val nestedNavController = key(nestedNavKey) {
            rememberNavController()
        }
        key(nestedNavKey) {
            // Transitions come from the composition local, so the nested host animates like the
            // outer one.
            val transition = LocalNavHostTransitions.current
            NavHost(
                navController = nestedNavController,
                startDestination = AccountInfo,
                modifier = Modifier.fillMaxSize(),
                enterTransition = transition.enterTransition,
                exitTransition = transition.exitTransition,
                popEnterTransition = transition.popEnterTransition,
                popExitTransition = transition.popExitTransition,
            ) {
                accountInfoScreen(
                    onBackClick = onBackClick,
                    onEditClick = nestedNavController::navigateToProfileUpdate,
                    onAccountClick = onAccountClick,
                    onMergeRequired = onMergeRequired,
                )

                // Back pops only the nested stack, returning to AccountInfo rather than leaving
                // the account route.
                profileUpdateScreen(
                    onBackClick = nestedNavController::popBackStack,
                )
            }
        }
    }
}
