/*
 * Registers the CustomizeAnc destination and adds a NavController helper that navigates to it for
 * a given address. The destination decodes the address from its route. It wraps both callbacks so
 * that each one runs only while isResumed() returns true for the back stack entry, and the
 * ear-canal callback receives that address.
 */
package com.galrifen.jbl.feature.asc.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.asc.screen.CustomizeAncScreen

fun NavController.navigateToCustomizeAnc(
    address: String,
    navOptions: NavOptions? = null,
) {
    navigate(CustomizeAnc(address = address), navOptions)
}
fun NavGraphBuilder.customizeAncScreen(
    onBackClick: () -> Unit,
    onEarCanalTestClick: (address: String) -> Unit,
    ) {
    composable<CustomizeAnc> { backStackEntry ->
        val screen = backStackEntry.toRoute<CustomizeAnc>()
        // The lambdas are remembered against the entry and the callbacks, so recomposition keeps
        // the same instances unless a key changes.
        val onBack: () -> Unit = remember(backStackEntry, onBackClick) {
            {
                if (backStackEntry.isResumed()) {
                    onBackClick()
                }
            }
        }
        val onEarCanal: () -> Unit = remember(backStackEntry, onEarCanalTestClick, screen) {
            {
                if (backStackEntry.isResumed()) {
                    onEarCanalTestClick(screen.address)
                }
            }
        }
        CustomizeAncScreen(
            onBackClick = onBack,
            onEarCanalTestClick = onEarCanal,
        )
    }
}
