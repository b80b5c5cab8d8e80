/*
 * Lets callers register the manual pairing screen in a navigation graph and navigate to it, with
 * the serializable ManualPairing object serving as the route for both.
 */
package com.galrifen.jbl.feature.manualpairing.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable

import com.galrifen.jbl.feature.manualpairing.ManualPairingScreen

fun NavController.navigateToManualPairing(navOptions: NavOptions? = null) {
    this.navigate(ManualPairing, navOptions)
}

/**
 * The back action is passed straight to the screen, so the graph owner decides what going back
 * does.
 */
fun NavGraphBuilder.manualPairingScreen(onBackClick: () -> Unit) {
    composable<ManualPairing> {
        ManualPairingScreen(onBackClick = onBackClick)
    }
}
