/*
 * Navigation helpers for the headphone OTA screen. navigateToHeadphoneOta pushes a HeadphoneOta
 * route object. headphoneOtaScreen registers the destination for that route and hosts
 * HeadphoneOtaScreen, passing the route's address to the dashboard callback.
 */
package com.galrifen.jbl.feature.ota.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.ota.screen.HeadphoneOtaScreen

/**
 * With no navOptions given, null is passed and the navigator's default options apply.
 */
fun NavController.navigateToHeadphoneOta(
    address: String,
    localOtaCycles: Boolean,
    navOptions: NavOptions? = null,
) = navigate(HeadphoneOta(address, localOtaCycles), navOptions)

fun NavGraphBuilder.headphoneOtaScreen(
    onBackClick: () -> Unit,
    onPopToDashboard: (String) -> Unit,
    onPopToProducts: () -> Unit
) {
    // This destination matches entries that were navigated with a HeadphoneOta object, and toRoute
    // rebuilds that object from the entry's arguments.
    composable<HeadphoneOta> {backStackEntry ->
        val ota: HeadphoneOta = backStackEntry.toRoute()
        // Callbacks are only forwarded while this entry is resumed
        HeadphoneOtaScreen(
            onBackClick = { if (backStackEntry.isResumed()) onBackClick() },
            onPopToDashboard = { if (backStackEntry.isResumed()) onPopToDashboard(ota.address) },
            onPopToProducts = { if (backStackEntry.isResumed()) onPopToProducts()}
        )
    }
}
