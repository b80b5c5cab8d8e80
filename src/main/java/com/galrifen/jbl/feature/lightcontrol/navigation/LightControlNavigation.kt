/*
 * Adds the light-control screen to a navigation graph and navigates to it by building a
 * LightControl route from an address. Back clicks reach the caller only while this back stack
 * entry is resumed, and snackbar requests are passed straight through.
 */
package com.galrifen.jbl.feature.lightcontrol.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.lightcontrol.screen.LightControlScreen

fun NavController.navigateToLightControl(
    address: String,
    navOptions: NavOptions? = null,
) {
    // A null navOptions navigates with the default options.
    navigate(LightControl(address), navOptions)
}

fun NavGraphBuilder.lightControlScreen(
    onBackClick: () -> Unit,
    onShowSnackbar: suspend (String, String?) -> Boolean,
) {
    composable<LightControl> { backStackEntry ->
        LightControlScreen(
            onBackClick = { if (backStackEntry.isResumed()) onBackClick() },
            onShowSnackbar = onShowSnackbar,
        )
    }
}
