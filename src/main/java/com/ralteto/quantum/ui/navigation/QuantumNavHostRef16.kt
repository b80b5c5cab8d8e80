/*
 * Wraps a NavHostController as a no-argument callback that calls navigateToSignIn on it when
 * invoked.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.account.navigation.navigateToSignIn

internal class QuantumNavHostRef16(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.navigateToSignIn()
    }
}
