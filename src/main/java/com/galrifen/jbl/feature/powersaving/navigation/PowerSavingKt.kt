/*
 * Connects the power saving screen to Compose navigation: one extension navigates to the route
 * built from an address, the other registers the screen under that route.
 */
@file:JvmName("PowerSavingKt")

package com.galrifen.jbl.feature.powersaving.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.feature.powersaving.screen.PowerSavingScreen

fun NavController.navigationToPowerSaving(address: String, navOptions: NavOptions? = null) =
    navigate(PowerSaving(address), navOptions)

fun NavGraphBuilder.powerSavingScreen(onBackClick: () -> Unit) {
    // The route's address is not read here, and back clicks go straight to the caller's handler.
    composable<PowerSaving> {
        // The first parameter (the view model) keeps its default value.
        PowerSavingScreen(onBackClick = onBackClick)
    }
}
