/*
 * Adapts a NavHostController into a (String) -> Unit callback, so any caller expecting that
 * function type can reach navigateToAutoPowerOffSetting with a cardId.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.autopoweroff.navigation.navigateToAutoPowerOffSetting

internal class NavigateToAutoPowerOffSetting(
    private val receiver: NavHostController
) : (String) -> Unit {
    override fun invoke(cardId: String) {
        receiver.navigateToAutoPowerOffSetting(cardId)
    }
}
