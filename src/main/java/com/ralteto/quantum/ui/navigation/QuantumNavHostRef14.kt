/*
 * Wraps a NavHostController as a no-argument callback that calls navigateToTesting on it when
 * invoked.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.testing.navigation.navigateToTesting

internal class QuantumNavHostRef14(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.navigateToTesting()
    }
}
