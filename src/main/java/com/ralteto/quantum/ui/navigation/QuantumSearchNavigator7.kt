/*
 * Exposes navigation to the search destination as a no-argument callback bound to one
 * NavHostController, delegating each call to navigateToQuantumSearch.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.search.navigation.navigateToQuantumSearch

internal class QuantumSearchNavigator7(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigateToQuantumSearch()
    }
}
