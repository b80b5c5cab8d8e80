/*
 * Navigates to the DongleParing route with an address, and registers that route in a navigation
 * graph. The registered route renders DonglePairingScreen and hands it only the back callback.
 */
package com.galrifen.jbl.feature.donglepairing.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable

import com.galrifen.jbl.feature.donglepairing.screen.DonglePairingScreen

fun NavController.navigateToDongleParing(address: String, navOptions: NavOptions? = null) {
    this.navigate(DongleParing(address), navOptions)
}

fun NavGraphBuilder.dongleParingScreen(onBackClick: () -> Unit) {
    composable<DongleParing> {
        DonglePairingScreen(onBackClick = onBackClick)
    }
}
