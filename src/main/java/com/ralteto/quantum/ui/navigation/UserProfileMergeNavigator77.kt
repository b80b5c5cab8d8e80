/*
 * Turns a NavHostController into a callback taking UserOperationData, which it passes unchanged to
 * navigateToUserProfileMerge; the controller is fixed at construction, so every call navigates
 * through that same controller.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.feature.userprofile.navigation.navigateToUserProfileMerge

internal class UserProfileMergeNavigator77(
    private val navController: NavHostController,
) : (UserOperationData) -> Unit {
    override fun invoke(userOperationData: UserOperationData) {
        navController.navigateToUserProfileMerge(userOperationData)
    }
}
