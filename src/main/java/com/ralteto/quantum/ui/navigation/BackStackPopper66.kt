/*
 * Adapts a NavHostController to a () -> Unit; invoking it pops one entry and drops the Boolean
 * result.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class BackStackPopper66(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
