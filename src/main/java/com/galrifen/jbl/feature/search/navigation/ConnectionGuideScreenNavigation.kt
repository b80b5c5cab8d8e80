/*
 * Wires the connection guide destination into navigation, keyed by the ConnectionGuide route type.
 * Callers navigate with a ConnectionGuide built from an optional pid. The graph entry renders
 * ConnectionGuideScreen and forwards its callbacks only while the back stack entry reports
 * resumed.
 */
package com.galrifen.jbl.feature.search.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.search.screen.ConnectionGuideScreen

fun NavController.navigationToConnectionGuide(
    pid: String? = null, navOptions: NavOptions? = null
) {
    // Because pid defaults to null, a call with no arguments still navigates, with a null pid in
    // the route.
    navigate(ConnectionGuide(pid), navOptions)
}

fun NavGraphBuilder.connectionGuideScreen(
    onBackPress: () -> Unit,
    onQsgClick: (String, String) -> Unit,
    onDownLoadClick: (String) -> Unit
) {
    // Each callback first checks backStackEntry.isResumed(); events arriving while that returns
    // false are dropped.
    composable<ConnectionGuide> { backStackEntry ->
        ConnectionGuideScreen(
            onBackPress = { if (backStackEntry.isResumed()) onBackPress() },
            // The outer callback takes the url first, then the title
            onQsgClick = { title, url ->
                if (backStackEntry.isResumed()) onQsgClick(url, title)
            },
            onDownLoadClick = {
                if (backStackEntry.isResumed()) onDownLoadClick(it)
            }

        )
    }
}
