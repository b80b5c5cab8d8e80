/*
 * Wraps a NavHostController as a two-argument callback that hands the data string and the Earbuds
 * value, in that order, to navigateToGesture.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.core.model.data.Earbuds
import com.galrifen.jbl.feature.gesture.navigation.navigateToGesture

internal class QuantumNavHostRef30(private val navController: NavHostController) :
    Function2<String, Earbuds, Unit> {
    override fun invoke(data: String, earbuds: Earbuds) {
        navController.navigateToGesture(data, earbuds)
    }
}
