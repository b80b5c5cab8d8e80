/*
 * Binds a NavHostController and offers back navigation as a no-argument callback calling
 * popBackStack once per call.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class BackStackPopper69(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
