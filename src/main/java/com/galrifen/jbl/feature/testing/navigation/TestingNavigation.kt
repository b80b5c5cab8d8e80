/*
 * Registers a testing destination in the outer navigation graph that hosts its own nested
 * navigation graph, which starts at a debug screen and can push an export log screen. The nested
 * controller and host are keyed on the same saved UUID, so they are created and replaced together.
 * Back handling is split between the outer callback and the nested back stack.
 */
package com.galrifen.jbl.feature.testing.navigation

import androidx.compose.foundation.layout.fillMaxSize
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
import com.galrifen.jbl.core.ui.LocalNavHostTransitions
import java.util.UUID

fun NavController.navigateToTesting(navOptions: NavOptions? = null) {
    this.navigate(Testing, navOptions)
}

fun NavGraphBuilder.testingScreen(
    onBackClick: () -> Unit,
) {
    composable<Testing> {
        // Saved key that scopes the nested nav controller and its host
        val destinationChangeUUID = rememberSaveable(
            stateSaver = Saver(
                save = {
                    it.toString()
                },
                restore = {
                    UUID.fromString(it)
                }
            )
        ) {
            // Runs only on first composition; the Saver stores the UUID as a string and parses it
            // back on restore, so the same value returns after recreation.
            mutableStateOf(UUID.randomUUID())
        }
        // Keying both the controller and the host on one value means that if it changes they are
        // rebuilt together.
        val testingNavController = key(destinationChangeUUID.value) {
            rememberNavController()
        }
        key(destinationChangeUUID.value) {
            // The nested host reuses the outer transitions from the composition local so both
            // levels animate alike.
            val transitions = LocalNavHostTransitions.current
            NavHost(
                navController = testingNavController,
                startDestination = Debug,
                modifier = Modifier.fillMaxSize(),
                enterTransition = transitions.enterTransition,
                exitTransition = transitions.exitTransition,
                popEnterTransition = transitions.popEnterTransition,
                popExitTransition = transitions.popExitTransition
            ) {
                // Back from the start screen goes to the outer callback, since the nested stack
                // has nothing below Debug.
                debugScreen(
                    onBackClick = onBackClick,
                    onExportLogClick = testingNavController::navigateToExportLog,
                )
                // Popping the nested stack returns to Debug without leaving the testing
                // destination.
                exportLogScreen(
                    onBackClick = { testingNavController.popBackStack() }
                )
            }
        }
    }
}
