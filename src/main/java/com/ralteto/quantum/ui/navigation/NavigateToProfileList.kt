/*
 * Adapts a NavHostController into a (String) -> Unit callback; each call forwards anchor unchanged
 * to the navigateToProfileList extension.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.userprofile.navigation.navigateToProfileList

internal class NavigateToProfileList(
    private val receiver: NavHostController
) : (String) -> Unit {
    override fun invoke(anchor: String) {
        receiver.navigateToProfileList(anchor)
    }
}
