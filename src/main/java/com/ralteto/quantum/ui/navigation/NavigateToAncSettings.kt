/*
 * Adapts a NavHostController into a (String) -> Unit callback that hands tipsBtn to the
 * navigateToAncSettings extension.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.asc.navigation.navigateToAncSettings

internal class NavigateToAncSettings(
    private val receiver: NavHostController
) : (String) -> Unit {
    override fun invoke(tipsBtn: String) {
        receiver.navigateToAncSettings(tipsBtn)
    }
}
