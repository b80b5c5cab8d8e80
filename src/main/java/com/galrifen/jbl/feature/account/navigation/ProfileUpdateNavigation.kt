/*
 * Registers and opens the ProfileUpdate destination; its composable shows ProfileUpdateScreen and
 * forwards back clicks only when backStackEntry.isResumed() holds.
 */
package com.galrifen.jbl.feature.account.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.account.screen.ProfileUpdateScreen

fun NavController.navigateToProfileUpdate(navOptions: NavOptions? = null) {
    this.navigate(route = ProfileUpdate, navOptions)
}

fun NavGraphBuilder.profileUpdateScreen(
    onBackClick: () -> Unit,
) {
    composable<ProfileUpdate> { backStackEntry ->
        ProfileUpdateScreen(
            onBackClick = {
                if (backStackEntry.isResumed()) {
                    onBackClick()
                }
            },
        )
    }
}
