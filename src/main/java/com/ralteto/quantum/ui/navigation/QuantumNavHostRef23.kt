/*
 * Wraps a NavHostController as a no-argument callback that calls navigateToOpenSource on it when
 * invoked.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.legal.navigation.navigateToOpenSource

internal class QuantumNavHostRef23(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.navigateToOpenSource()
    }
}
