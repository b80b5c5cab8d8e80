/*
 * Adapts a NavHostController into a (String) -> Unit callback that passes anchor to the
 * navigateToDeviceUsage extension.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.support.navigation.navigateToDeviceUsage

internal class NavigateToDeviceUsage(
    private val receiver: NavHostController
) : (String) -> Unit {
    override fun invoke(anchor: String) {
        receiver.navigateToDeviceUsage(anchor)
    }
}
