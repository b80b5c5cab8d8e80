/*
 * Adds the status-check destination to a navigation graph and gives NavController a helper that
 * navigates to it for an address. On composition the address is decoded from the route and
 * captured by two remembered callbacks, one for going back and one for moving on to testing.
 */
package com.galrifen.jbl.feature.asc.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.asc.screen.EarCanalTestStatusCheckScreen

/**
 * navOptions defaults to null, so the destination is navigated to with the controller's default
 * options.
 */
fun NavController.navigateToEarCanalTestStatusCheck(
    address: String,
    navOptions: NavOptions? = null
) {
    this.navigate(EarCanalTestStatusCheck(address), navOptions)
}

fun NavGraphBuilder.earCanalTestStatusCheckScreen(
    onPopEarCanalTest: (address: String) -> Unit,
    onNavigateToEarCanalTesting: (address: String) -> Unit
) {
    composable<EarCanalTestStatusCheck> { backStackEntry ->
        val args = backStackEntry.toRoute<EarCanalTestStatusCheck>()

        EarCanalTestStatusCheckScreen(
            onBackClick = remember(backStackEntry, onPopEarCanalTest, args) {
                {
                    // Input that arrives while this entry is not resumed is ignored, so the
                    // handler only sees clicks from the resumed entry.
                    if (backStackEntry.isResumed()) {
                        onPopEarCanalTest(args.address)
                    }
                }
            },
            onNavigateToTesting = remember(backStackEntry, onNavigateToEarCanalTesting, args) {
                {
                    if (backStackEntry.isResumed()) {
                        onNavigateToEarCanalTesting(args.address)
                    }
                }
            }
        )
    }
}
