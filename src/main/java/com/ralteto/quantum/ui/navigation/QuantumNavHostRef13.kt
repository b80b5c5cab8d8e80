/*
 * Wraps a NavHostController as a no-argument callback that calls navigateToLegal on it when
 * invoked.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.legal.navigation.navigateToLegal

internal class QuantumNavHostRef13(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.navigateToLegal()
    }
}
