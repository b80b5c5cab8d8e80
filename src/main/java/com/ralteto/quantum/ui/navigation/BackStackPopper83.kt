/*
 * Adapts a NavHostController to a () -> Unit that calls popBackStack once and discards the Boolean
 * it returns.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class BackStackPopper83(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
