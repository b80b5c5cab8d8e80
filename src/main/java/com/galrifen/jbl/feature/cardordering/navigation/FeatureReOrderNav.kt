/*
 * Adds the feature reorder setting screen as a plain composable destination, and a NavController
 * extension that opens it with an address in the typed route; the screen itself receives only the
 * back callback.
 */
package com.galrifen.jbl.feature.cardordering.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.feature.cardordering.screen.FeatureReOrderSettingScreen

fun NavController.navigateToFeatureReOrderSetting(
    address: String,
    navOptions: NavOptions? = null,
) {
    this.navigate(FeatureReOrderSetting(address = address), navOptions)
}

fun NavGraphBuilder.featureReOrderSettingScreen(
    onBackClick: () -> Unit,
) {
    composable<FeatureReOrderSetting> {
        FeatureReOrderSettingScreen(
            onBackClick = onBackClick
        )
    }
}
