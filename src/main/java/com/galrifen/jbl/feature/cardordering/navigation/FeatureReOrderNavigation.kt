/*
 * Opens the card reordering setting by pushing a FeatureReOrderSetting route with the device
 * address. It registers that route as a full composable destination rather than a bottom sheet.
 */
package com.galrifen.jbl.feature.cardordering.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.feature.cardordering.screen.FeatureReOrderSettingScreen

fun NavController.navigateToFeatureReOrderSetting(
    address: String,
    navOptions: NavOptions? = null
) {
    this.navigate(route = FeatureReOrderSetting(address), navOptions)
}

fun NavGraphBuilder.featureReOrderSettingScreen(
    onBackClick: () -> Unit
) {
    // Back clicks pass straight to the caller, with no lifecycle check.
    composable<FeatureReOrderSetting> {
        FeatureReOrderSettingScreen(
            onBackClick = onBackClick,
        )
    }
}
