/*
 * Adapts a NavHostController into a (String) -> Unit callback; each call passes cardTag to the
 * navigationToFindMyBuds extension.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.findmybuds.navigation.navigationToFindMyBuds

internal class NavigateToFindMyBuds(
    private val receiver: NavHostController
) : (String) -> Unit {
    override fun invoke(cardTag: String) {
        receiver.navigationToFindMyBuds(cardTag)
    }
}
