/*
 * Navigates to the find-my-buds screen with an address and registers that screen, passing back
 * clicks on only while its entry is resumed.
 */
package com.galrifen.jbl.feature.findmybuds.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.findmybuds.screen.FindMyBudsScreen

/**
 * The address travels inside the route object; the screen call below passes only the back
 * callback.
 */
fun NavController.navigationToFindMyBuds(address: String, navOptions: NavOptions? = null) {
    navigate(FindMyBuds(address), navOptions)
}

fun NavGraphBuilder.findMyBudsScreen(
    onBackClick: () -> Unit
) {
    composable<FindMyBuds> {
        FindMyBudsScreen(
            onBackClick = {
                if(it.isResumed()) onBackClick()
            }
        )
    }
}
