/*
 * Wraps a NavHostController as a one-argument callback forwarding the category ID unchanged to
 * navigateToProfileList, the same call QuantumNavHostRef10 makes.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.userprofile.navigation.navigateToProfileList

internal class QuantumNavHostRef19(private val navController: NavHostController) :
    Function1<String, Unit> {
    override fun invoke(categoryId: String) {
        navController.navigateToProfileList(categoryId)
    }
}
