/*
 * Connects the profile list screen to Compose navigation. navigateToProfileList pushes a
 * ProfileList route built from the given address. profileListScreen registers the matching
 * destination and hands the screen callbacks that forward to the caller's handlers only while the
 * destination is resumed.
 */
package com.galrifen.jbl.feature.userprofile.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable

import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.userprofile.screen.ProfileListScreen

fun NavController.navigateToProfileList(
    address: String,
    navOptions: NavOptions? = null,
) {
    this.navigate(route = ProfileList(address), navOptions = navOptions)
}

fun NavGraphBuilder.profileListScreen(
    onBackClick: () -> Unit,
    onLoginClick: () -> Unit,
    onMergeRequired: (UserOperationData) -> Unit
) {
    // Each callback checks backStackEntry.isResumed() first; when it returns false the event is
    // dropped, so an entry that is not resumed cannot trigger navigation.
    composable<ProfileList> { backStackEntry ->
        ProfileListScreen(
            onBackClick = { if (backStackEntry.isResumed()) onBackClick() },
            onLoginClick = { if (backStackEntry.isResumed()) onLoginClick() },
            onMergeRequired = { if (backStackEntry.isResumed()) onMergeRequired(it) }
        )
    }
}
