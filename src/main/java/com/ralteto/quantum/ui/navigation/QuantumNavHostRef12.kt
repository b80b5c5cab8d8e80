/*
 * Wraps a NavHostController as a no-argument callback that calls navigateToLanguage on it when
 * invoked.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.language.navigation.navigateToLanguage

internal class QuantumNavHostRef12(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.navigateToLanguage()
    }
}
