/*
 * Wraps a NavHostController as a one-argument callback that forwards the category name unchanged
 * to navigateToDashboard on each invocation.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.dashboard.navigation.navigateToDashboard

internal class QuantumNavHostRef2(private val navController: NavHostController) :
    Function1<String, Unit> {
    override fun invoke(categoryName: String) {
        navController.navigateToDashboard(categoryName)
    }
}
