/*
 * Wraps a NavHostController as a one-argument callback that passes the data string unchanged to
 * navigateToEqualizer on each call.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.equalizer.navigation.navigateToEqualizer

internal class QuantumNavHostRef31(private val navController: NavHostController) :
    Function1<String, Unit> {
    override fun invoke(data: String) {
        navController.navigateToEqualizer(data)
    }
}
