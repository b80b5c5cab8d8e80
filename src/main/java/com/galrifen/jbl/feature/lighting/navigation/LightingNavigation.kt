/*
 * Adds navigation to the lighting destination and registers it in a graph. navigateToLighting
 * builds a Lighting route from the address and hands it to navigate with optional NavOptions.
 * lightingScreen maps that route type to LightingScreen.
 */
package com.galrifen.jbl.feature.lighting.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable

import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.lighting.screen.LightingScreen

fun NavController.navigateToLighting(
    address: String,
    navOptions: NavOptions? = null
) = navigate(Lighting(address = address), navOptions)

fun NavGraphBuilder.lightingScreen(onBackClick: () -> Unit) {
    composable<Lighting> { backStackEntry ->
        LightingScreen(onBackClick = {
            if (backStackEntry.isResumed()) {
                onBackClick()
            }
        })
    }
}
