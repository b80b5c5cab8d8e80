/*
 * Adds the ear-canal test preparation destination and a NavController helper that opens it for an
 * address, passing any navigation options through. Inside the destination, the address is read
 * back from the typed route. Back and start clicks are forwarded only when isResumed() is true for
 * the entry, and start receives the address.
 */
package com.galrifen.jbl.feature.asc.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.asc.screen.EarCanalTestPrepareScreen

fun NavController.navigateToEarCanalTestPrepare(
    address: String,
    navOptions: NavOptions? = null,
) {
    navigate(EarCanalTestPrepare(address = address), navOptions)
}

fun NavGraphBuilder.earCanalTestPrepareScreen(
    onBackClick: () -> Unit,
    onStartClick: (address: String) -> Unit,
) {
    composable<EarCanalTestPrepare> { backStackEntry ->
        val screen = backStackEntry.toRoute<EarCanalTestPrepare>()
        val onBack: () -> Unit = remember(backStackEntry, onBackClick) {
            {
                if (backStackEntry.isResumed()) {
                    onBackClick()
                }
            }
        }
        // Screen is also a key, so the captured address always matches the current route instead
        // of a stale one.
        val onStart: () -> Unit = remember(backStackEntry, onStartClick, screen) {
            {
                if (backStackEntry.isResumed()) {
                    onStartClick(screen.address)
                }
            }
        }
        EarCanalTestPrepareScreen(
            onBackClick = onBack,
            onStartClick = onStart,
        )
    }
}
