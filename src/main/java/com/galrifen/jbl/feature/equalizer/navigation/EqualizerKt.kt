/*
 * Connects the typed Equalizer route to navigation. navigateToEqualizer pushes a route built from
 * an address, and equalizerScreen maps that route to EqualizerScreen while passing back clicks on
 * to the caller.
 */
@file:JvmName("EqualizerKt")

package com.galrifen.jbl.feature.equalizer.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.equalizer.screen.EqualizerScreen

fun NavController.navigateToEqualizer(
    address: String,
    navOptions: NavOptions? = null
) = navigate(Equalizer(address), navOptions)

fun NavGraphBuilder.equalizerScreen(onBackClick: () -> Unit) {
    // The reified type registers this destination under the Equalizer route's serializer, so
    // routes pushed by navigateToEqualizer resolve here.
    composable<Equalizer> { backStackEntry ->
        EqualizerScreen(
            onBackClick = {
                // Ignore repeated back presses while the entry is transitioning out
                if (backStackEntry.isResumed()) {
                    onBackClick()
                }
            }
        )
    }
}
