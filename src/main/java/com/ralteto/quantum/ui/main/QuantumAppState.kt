package com.ralteto.quantum.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.ralteto.quantum.ui.navigation.TopLevelDestination

@Composable
fun rememberQuantumAppState(navController: NavHostController): QuantumAppState =
    remember(navController) { QuantumAppState(navController) }

/**
 * The app-level UI state: the navigation controller and the destination it currently shows.
 */
@Stable
class QuantumAppState(val navController: NavHostController) {
    val currentDestination: NavDestination?
        @Composable get() = navController.currentBackStackEntryAsState().value?.destination

    /** The bottom-bar tab whose route is showing, or null on any other destination. */
    val currentTopLevelDestination: TopLevelDestination?
        @Composable get() = currentDestination?.let { destination ->
            topLevelDestinations.firstOrNull { destination.hasRoute(it.route) }
        }

    val topLevelDestinations: List<TopLevelDestination> = TopLevelDestination.entries
}
