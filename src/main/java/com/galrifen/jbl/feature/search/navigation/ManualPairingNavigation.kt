/*
 * Wires the manual pairing destination into navigation, keyed by the ManualPairingSearch route,
 * which needs a non-null pid. Navigating builds that route from the given pid. The registered
 * entry renders ManualPairingScreen and passes its callbacks on only while the entry reports
 * resumed.
 */
package com.galrifen.jbl.feature.search.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.search.screen.ManualPairingScreen

fun NavController.navigationToManualPairingSearch(pid:String,navOptions: NavOptions? =null){
    navigate(ManualPairingSearch(pid),navOptions)
}

fun NavGraphBuilder.manualPairingSearchScreen(
    onBackClick: () -> Unit,
    onPairingQsgClick: (url: String, title: String) -> Unit
) {
    composable<ManualPairingSearch> { backStackEntry ->
        ManualPairingScreen(
            onBackClick = { if (backStackEntry.isResumed()) onBackClick() },
            onPairingQsgClick = { url, title ->
                if (backStackEntry.isResumed()) onPairingQsgClick(url, title)
            }
        )
    }
}
