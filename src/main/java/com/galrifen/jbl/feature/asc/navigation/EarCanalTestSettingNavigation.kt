/*
 * Registers the settings destination in a navigation graph and adds a NavController helper that
 * navigates to it with a device address. The composable decodes the address from the typed route
 * and passes the screen two remembered callbacks that forward that address to the caller's
 * handlers.
 */
package com.galrifen.jbl.feature.asc.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.asc.screen.EarCanalTestSettingScreen

fun NavController.navigateToEarCanalTestSetting(address: String, navOptions: NavOptions? = null) {
    this.navigate(EarCanalTestSetting(address), navOptions)
}

fun NavGraphBuilder.earCanalTestSettingScreen(
    onBackClick: () -> Unit,
    onPopToStart: (address: String) -> Unit,
    onPopEarCanalTest: (address: String) -> Unit
) {
    composable<EarCanalTestSetting> { backStackEntry ->
        val args = backStackEntry.toRoute<EarCanalTestSetting>()

        // Keyed on the entry, the handler and args so the screen gets a stable lambda; the
        // isResumed check drops clicks unless backStackEntry.isResumed() is true.
        val rememberOnPopToStartClick = remember(backStackEntry, onPopToStart, args) {
            {
                if (backStackEntry.isResumed()) onPopToStart(args.address)
            }
        }
        val rememberOnPopEarCanalTestClick = remember(backStackEntry, onPopEarCanalTest, args) {
            {
                if (backStackEntry.isResumed()) onPopEarCanalTest(args.address)
            }
        }

        EarCanalTestSettingScreen(
            onRestart = rememberOnPopToStartClick,
            onPopBackToRoot = rememberOnPopEarCanalTestClick
        )
    }
}
