/*
 * Adds the AccountInfo destination to navigation: one function navigates to it, and the other
 * registers AccountInfoScreen under that typed route. The back and merge callbacks run only when
 * the entry's isResumed() check passes, while the edit and account callbacks are passed through
 * unchecked.
 */
package com.galrifen.jbl.feature.account.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable

import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.account.screen.AccountInfoScreen

fun NavController.navigateToAccountInfo(navOptions: NavOptions? = null) {
    navigate(route = AccountInfo, navOptions = navOptions)
}

fun NavGraphBuilder.accountInfoScreen(
    onBackClick: () -> Unit,
    onEditClick: () -> Unit,
    onAccountClick: () -> Unit,
    onMergeRequired: (UserOperationData) -> Unit
) {
    // This route type must match the AccountInfo object that navigateToAccountInfo passes, or
    // navigation finds no destination.
    composable<AccountInfo> { backStackEntry ->
        AccountInfoScreen(
            onBackClick = {
                if (backStackEntry.isResumed()) {
                    onBackClick()
                }
            },
            onEditClick = onEditClick,
            onAccountClick = onAccountClick,
            onMergeRequired = {
                if (backStackEntry.isResumed()) {
                    onMergeRequired(it)
                }
            }
        )
    }
}
