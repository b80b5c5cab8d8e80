/*
 * Opens the profile merge screen. Because the UserProfileMerge route carries no arguments, the
 * merge data goes into a top-level variable before navigating.
 */
package com.galrifen.jbl.feature.userprofile.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable

import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.userprofile.screen.UserProfileMergeScreen

/**
 * Global state shared across navigation calls; each navigateToUserProfileMerge overwrites it, and
 * nothing in this file resets it.
 */
var userOperationData: UserOperationData? = null

fun NavController.navigateToUserProfileMerge(
    data: UserOperationData,
    navOptions: NavOptions? = null,
) {
    // Assigned before navigate so the value is in place when the destination is built.
    userOperationData = data
    this.navigate(route = UserProfileMerge, navOptions = navOptions)
}

fun NavGraphBuilder.userProfileMergeScreen(
    onBackClick: () -> Unit,
) {
    composable<UserProfileMerge> {
        // Here it is the destination's back stack entry; back clicks pass through only while that
        // entry is resumed.
        UserProfileMergeScreen(
            onBackClick = { if (it.isResumed()) onBackClick() },
        )
    }
}
