/*
 * Adapts a NavHostController into a (String) -> Unit callback; each call passes anchor straight to
 * the navigateToCheckMyBestFit extension.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.checkmybestfit.navigation.navigateToCheckMyBestFit

internal class NavigateToCheckMyBestFit(
    private val receiver: NavHostController
) : (String) -> Unit {
    override fun invoke(anchor: String) {
        receiver.navigateToCheckMyBestFit(anchor)
    }
}
