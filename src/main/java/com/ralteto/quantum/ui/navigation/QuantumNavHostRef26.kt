/*
 * Pops the captured controller's back stack on each call; whether a destination was removed is
 * ignored.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class QuantumNavHostRef26(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
