/*
 * Wraps a NavHostController as a no-argument callback that calls navigateToAccount on it when
 * invoked.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.account.navigation.navigateToAccount

internal class QuantumNavHostRef15(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.navigateToAccount()
    }
}
