/*
 * Pops the captured controller's back stack on each call; popBackStack's Boolean result goes
 * unused.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class QuantumNavHostRef21(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
