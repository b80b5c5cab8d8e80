/*
 * Adapts a NavHostController into a (String) -> Unit callback that hands cardId to the
 * navigateToSupport extension.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.support.navigation.navigateToSupport

internal class NavigateToSupport(
    private val receiver: NavHostController
) : (String) -> Unit {
    override fun invoke(cardId: String) {
        receiver.navigateToSupport(cardId)
    }
}
