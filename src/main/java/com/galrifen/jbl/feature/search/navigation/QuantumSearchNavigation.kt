/*
 * Registers the quantum search destination, which hosts its own nested navigation graph. Inside
 * it, the product list and the manual pairing search screens move between each other, while outer
 * actions go to the caller's callbacks. A UUID saved across recreation keys both the nested
 * controller and its host, so the two are built and dropped as one pair. The nested graph starts
 * at the product list.
 */
package com.galrifen.jbl.feature.search.navigation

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
import com.galrifen.jbl.core.ui.LocalNavHostTransitions
import java.util.UUID

/**
 * Pushes the quantum search route; a null navOptions leaves the controller's defaults in place.
 */
fun NavController.navigateToQuantumSearch(navOptions: NavOptions? = null) {
    navigate(route = QuantumSearch, navOptions = navOptions)
}

fun NavGraphBuilder.quantumSearch(
    onBackClick: () -> Unit,
    onPairingQsgClick: (deviceId: String, deviceType: String) -> Unit,
    onQsgClick: (qsgUrl: String, productName: String) -> Unit,
    onConnectionGuideClick: (commonCode: String) -> Unit,
) {
    composable<QuantumSearch> {
        // Saved key that scopes the nested navigation controller and host
        val nestedNavKey by rememberSaveable(
            stateSaver = Saver<UUID, String>(save = { it.toString() }, restore = UUID::fromString),
        ) { mutableStateOf(UUID.randomUUID()) }
        // The controller is keyed by the same saved UUID as the host below, so the NavHost never
        // outlives the controller it was given.
        val searchNavController = key(nestedNavKey) {
            rememberNavController()
        }
        key(nestedNavKey) {
            // Reads the transitions from the composition local, so the nested host animates with
            // whatever enclosing transitions are provided.
            val transitions = LocalNavHostTransitions.current
            NavHost(
                navController = searchNavController,
                startDestination = QuantumSearchProducts,
                modifier = Modifier.fillMaxSize(),
                enterTransition = transitions.enterTransition,
                exitTransition = transitions.exitTransition,
                popEnterTransition = transitions.popEnterTransition,
                popExitTransition = transitions.popExitTransition,
            ) {
                // Arguments are swapped here: the screen reports (productName, qsgUrl), but
                // onQsgClick takes the URL first.
                quantumProductsScreen(
                    onBackClick = onBackClick,
                    onItemClick = { productName, qsgUrl ->
                        onQsgClick(qsgUrl, productName)
                    },
                    onConnectionGuideClick = onConnectionGuideClick,
                )
                // Back pops only the nested stack, leaving the outer QuantumSearch entry in place.
                manualPairingSearchScreen(
                    onBackClick = { searchNavController.popBackStack() },
                    onPairingQsgClick = onPairingQsgClick,
                )
            }
        }
    }
}
