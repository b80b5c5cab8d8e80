/*
 * Exposes a popBackStack call on a fixed NavHostController as a no-argument callback, one pop per
 * invocation.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class BackStackPopper64(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
