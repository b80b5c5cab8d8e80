/*
 * Adapts a NavHostController into a (String) -> Unit callback; each call forwards deviceTag
 * unchanged to the navigateToLighting extension.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.lighting.navigation.navigateToLighting

internal class NavigateToLighting(
    private val receiver: NavHostController
) : (String) -> Unit {
    override fun invoke(deviceTag: String) {
        receiver.navigateToLighting(
            deviceTag
        )
    }
}
