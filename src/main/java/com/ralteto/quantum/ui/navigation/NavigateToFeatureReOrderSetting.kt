/*
 * Adapts a NavHostController into a (String) -> Unit callback; each call forwards cardId unchanged
 * to the navigateToFeatureReOrderSetting extension from the cardordering module.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.cardordering.navigation.navigateToFeatureReOrderSetting

internal class NavigateToFeatureReOrderSetting(
    private val receiver: NavHostController
) : (String) -> Unit {
    override fun invoke(cardId: String) {
        receiver.navigateToFeatureReOrderSetting(cardId)
    }
}
