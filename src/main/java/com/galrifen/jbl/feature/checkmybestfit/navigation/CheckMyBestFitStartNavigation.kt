/*
 * Registers the start screen as a type-safe Compose navigation destination keyed by the
 * CheckMyBestFitStart route, and adds a NavController extension that opens it with an address.
 * Back and start clicks reach the caller only while the back stack entry is resumed. The start
 * click passes along the address decoded from the route.
 */
package com.galrifen.jbl.feature.checkmybestfit.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.checkmybestfit.screen.CheckMyBestFitStartScreen

fun NavController.navigateToCheckMyBestFitStart(address: String, navOptions: NavOptions? = null) {
    navigate(route = CheckMyBestFitStart(address), navOptions)
}

fun NavGraphBuilder.checkMyBestFitStartScreen(
    onBackClick: () -> Unit,
    onStartedClick: (address: String) -> Unit,
) {
    composable<CheckMyBestFitStart> { backStackEntry ->
        val start = backStackEntry.toRoute<CheckMyBestFitStart>()
        CheckMyBestFitStartScreen(
            onBackClick = {
                if (backStackEntry.isResumed()) {
                    onBackClick()
                }
            },
            onStartedClick = {
                if (backStackEntry.isResumed()) {
                    onStartedClick(start.address)
                }
            },
        )
    }
}
