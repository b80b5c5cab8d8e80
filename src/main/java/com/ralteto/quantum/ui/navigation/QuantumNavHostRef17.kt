/*
 * Wraps a NavHostController as a no-argument callback that calls navigateToFeedback on it when
 * invoked.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.feedback.navigation.navigateToFeedback

internal class QuantumNavHostRef17(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.navigateToFeedback()
    }
}
