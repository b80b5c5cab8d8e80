/*
 * No-argument callback that pops the held controller's back stack, discarding whether anything was
 * popped.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class QuantumNavHostRef20(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
