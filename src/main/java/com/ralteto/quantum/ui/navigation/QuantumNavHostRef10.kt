/*
 * Wraps a NavHostController as a one-argument callback that forwards each category ID unchanged to
 * navigateToProfileList.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.userprofile.navigation.navigateToProfileList

internal class QuantumNavHostRef10(private val navController: NavHostController) :
    Function1<String, Unit> {
    override fun invoke(categoryId: String) {
        navController.navigateToProfileList(categoryId)
    }
}
