package com.ralteto.quantum.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

/**
 * Stateless navigation events and current destination information.
 */
class QuantumNavController(val navController: NavHostController) {

    /**
     * Navigates up in the back stack.
     */
    fun upPress() {
        // The Boolean result is dropped, so callers cannot tell whether anything was popped.
        navController.navigateUp()
    }
    /**
     * The route of the current displayed destination
     */
    val currentRoute: String?
        get() = navController.currentDestination?.route
}

/**
 * Keyed on navController, so the same wrapper survives recomposition and a new one is built only
 * when a different controller is passed.
 */
@Composable
fun rememberQuantumNavController(
    navController: NavHostController = rememberNavController()
) = remember(navController) { QuantumNavController(navController) }

private fun NavBackStackEntry.lifecycleIsResumed() =
    this.lifecycle.currentState == Lifecycle.State.RESUMED

/**
 * findNode returns null when startDestinationId names no node, and the !! in findStartDestination
 * then throws instead of returning a graph.
 */
private val NavGraph.startDestination: NavDestination?
    get() = findNode(startDestinationId)

/**
 * Traverses nested graphs down to the innermost start destination.
 */
private tailrec fun findStartDestination(graph: NavDestination): NavDestination =
    if (graph is NavGraph) findStartDestination(graph.startDestination!!) else graph
