/*
 * Adapts a NavHostController into a (String) -> Unit callback; each call passes cardTag to the
 * navigationToPowerSaving extension.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.powersaving.navigation.navigationToPowerSaving

internal class NavigateToPowerSaving(
    private val receiver: NavHostController
) : (String) -> Unit {
    override fun invoke(cardTag: String) {
        receiver.navigationToPowerSaving(cardTag)
    }
}
