/*
 * Adapts a NavHostController into a no-argument callback that calls navigateToManualPairing,
 * usable wherever a () -> Unit is expected.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.manualpairing.navigation.navigateToManualPairing

internal class NavigateToManualPairing(
    private val receiver: NavHostController
) : () -> Unit {
    override fun invoke() {
        receiver.navigateToManualPairing()
    }
}
