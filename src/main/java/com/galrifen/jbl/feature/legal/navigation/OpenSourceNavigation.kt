/*
 * Registers the OpenSource destination in a navigation graph and lets callers navigate to it with
 * the same route object.
 */
package com.galrifen.jbl.feature.legal.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.feature.legal.screen.OpenSourceScreen

fun NavController.navigateToOpenSource(navOptions: NavOptions? = null) {
    navigate(route = OpenSource, navOptions = navOptions)
}

/**
 * Open source.
 *
 * @param onBackClick navigate back
 */
fun NavGraphBuilder.openSourceScreen(onBackClick: () -> Unit) {
    // The route type here must match the object passed by navigateToOpenSource.
    composable<OpenSource> {
        // Only a back callback is forwarded, so the screen can do nothing but leave.
        OpenSourceScreen(onBackClick = onBackClick)
    }
}
