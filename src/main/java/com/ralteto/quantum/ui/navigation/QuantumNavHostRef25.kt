/*
 * No-argument callback that pops the held controller's back stack, ignoring popBackStack's Boolean
 * result.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class QuantumNavHostRef25(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
