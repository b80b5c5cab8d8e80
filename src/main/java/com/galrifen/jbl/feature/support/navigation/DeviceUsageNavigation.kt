/*
 * Registers the device usage summary destination in a navigation graph. A NavController extension
 * reaches it by building a DeviceUsage route from an address.
 */
package com.galrifen.jbl.feature.support.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.support.screen.DeviceUsageSummaryScreen

internal fun NavGraphBuilder.deviceUsageSummaryScreen(onBackClick: () -> Unit) {
    // Back clicks reach onBackClick only while backStackEntry.isResumed() returns true; any other
    // click is dropped.
    composable<DeviceUsage> { backStackEntry ->
        DeviceUsageSummaryScreen(
            onBackClick = {
                if (backStackEntry.isResumed()) onBackClick()
            },
        )
    }
}

fun NavController.navigateToDeviceUsage(
    address: String,
    navOptions: NavOptions? = null,
) {
    // With the default null navOptions, the controller navigates with its default options.
    navigate(DeviceUsage(address), navOptions)
}
