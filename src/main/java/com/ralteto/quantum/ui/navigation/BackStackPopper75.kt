/*
 * Adapts a NavHostController to a () -> Unit that performs one popBackStack per invocation,
 * ignoring its result.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class BackStackPopper75(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
