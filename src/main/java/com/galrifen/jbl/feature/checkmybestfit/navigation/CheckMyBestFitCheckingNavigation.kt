/*
 * Wires the checking screen into Compose Navigation: one extension navigates to the
 * CheckMyBestFitChecking route, and the other registers that route's destination and guards its
 * two callbacks.
 */
package com.galrifen.jbl.feature.checkmybestfit.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.checkmybestfit.screen.CheckMyBestFitCheckingScreen

fun NavController.navigationToCheckMyBestFitChecking(
    address: String,
    navOptions: NavOptions? = null,
) {
    // The route object itself is passed, so its address travels to the destination as a typed
    // argument.
    navigate(
        route = CheckMyBestFitChecking(address = address),
        navOptions = navOptions,
    )
}

fun NavGraphBuilder.checkMyBestFitCheckingScreen(
    onBackClick: () -> Unit,
    backToDashBoard: () -> Unit,
) {
    composable<CheckMyBestFitChecking> {
        // Here it is this destination's back-stack entry, so both callbacks are dropped unless
        // that entry reports isResumed.
        CheckMyBestFitCheckingScreen(
            onBackClick = { if (it.isResumed()) onBackClick() },
            backToDashBoard = { if (it.isResumed()) backToDashBoard() },
        )
    }
}
