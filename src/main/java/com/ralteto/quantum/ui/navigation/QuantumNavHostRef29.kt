/*
 * Wraps a NavHostController as a one-argument callback that passes the data string unchanged to
 * navigateToDongleParing on each call.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.donglepairing.navigation.navigateToDongleParing

internal class QuantumNavHostRef29(private val navController: NavHostController) :
    Function1<String, Unit> {
    override fun invoke(data: String) {
        navController.navigateToDongleParing(data)
    }
}
