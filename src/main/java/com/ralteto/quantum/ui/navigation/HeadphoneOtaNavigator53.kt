/*
 * Adapts a NavHostController into a (String, Boolean) callback that forwards its route and
 * mandatory flag unchanged to navigateToHeadphoneOta on that controller.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.ota.navigation.navigateToHeadphoneOta

internal class HeadphoneOtaNavigator53(
    private val navController: NavHostController,
) : (String, Boolean) -> Unit {
    override fun invoke(
        route: String,
        mandatory: Boolean,
    ) {
        navController.navigateToHeadphoneOta(route, mandatory)
    }
}
