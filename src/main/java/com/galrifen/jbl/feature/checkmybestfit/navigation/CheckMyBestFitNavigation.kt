/*
 * Registers the CheckMyBestFit destination, which hosts its own nested NavHost with a start screen
 * and a checking screen. The outer route's address becomes the nested start destination's
 * argument. A saved UUID keys both the nested controller and the host, so they are rebuilt
 * together and kept across recreation. The outer onBackClick is called by back from the start
 * screen and by backToDashBoard from checking, while back from checking pops only the nested
 * stack.
 */
package com.galrifen.jbl.feature.checkmybestfit.navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute

import com.galrifen.jbl.core.ui.LocalNavHostTransitions

import java.util.UUID

fun NavGraphBuilder.checkMyBestFitScreen(onBackClick: () -> Unit) {
    // The address is decoded from the back stack entry with toRoute.
    composable<CheckMyBestFit> { backStackEntry ->
        val arguments = backStackEntry.toRoute<CheckMyBestFit>()

        // Saved key that scopes the nested nav controller and host; it survives recreation.
        val mapId = rememberSaveable(
            stateSaver = Saver(
                save = { it.toString() },
                restore = UUID::fromString
            )
        ) { mutableStateOf(UUID.randomUUID()) }

        // Keyed by the same UUID as the host below, so the controller and the graph it drives
        // always share one key; a new key starts a fresh nested back stack.
        val checkMyBestFitNavController = key(mapId.value) { rememberNavController() }

        key(mapId.value) {
            val transitions = LocalNavHostTransitions.current
            // onStartedClick forwards its value to the nested controller, so checking is pushed
            // inside this host, not the outer one.
            NavHost(
                navController = checkMyBestFitNavController,
                startDestination = CheckMyBestFitStart(arguments.address),
                modifier = Modifier.fillMaxSize(),
                enterTransition = transitions.enterTransition,
                exitTransition = transitions.exitTransition,
                popEnterTransition = transitions.popEnterTransition,
                popExitTransition = transitions.popExitTransition,
                builder = {
                    checkMyBestFitStartScreen(
                        onBackClick = onBackClick,
                        onStartedClick = {
                            checkMyBestFitNavController.navigationToCheckMyBestFitChecking(it)
                        }
                    )
                    checkMyBestFitCheckingScreen(
                        onBackClick = {
                            checkMyBestFitNavController.popBackStack()
                        },
                        backToDashBoard = onBackClick
                    )
                }
            )
        }
    }
}

/**
 * A null navOptions navigates with default options.
 */
fun NavController.navigateToCheckMyBestFit(address: String, navOptions: NavOptions? = null) =
    this.navigate(CheckMyBestFit(address), navOptions)
