/*
 * No-argument callback that calls popBackStack on the held controller and drops its Boolean
 * result.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class QuantumNavHostRef27(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
