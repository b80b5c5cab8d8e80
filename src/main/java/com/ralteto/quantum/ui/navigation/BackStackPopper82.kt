/*
 * Wraps a NavHostController as a plain callback; every invocation pops one back-stack entry from
 * that controller.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class BackStackPopper82(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
