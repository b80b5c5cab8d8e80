/*
 * Wires the Debug route into navigation: navigateToDebug pushes it on a NavController, and
 * debugScreen registers its destination, which renders DebugScreen with the caller's callbacks
 * guarded.
 */
package com.galrifen.jbl.feature.testing.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.testing.screen.DebugScreen

/**
 * With navOptions left null, the controller's default navigation options apply.
 */
fun NavController.navigateToDebug(navOptions: NavOptions? = null) {
  this.navigate(Debug, navOptions)
}

fun NavGraphBuilder.debugScreen(
  onBackClick: () -> Unit,
  onExportLogClick: () -> Unit,
) {
  // The destination is keyed by the serializable Debug type, so it matches the route
  // navigateToDebug passes.
  composable<Debug> { backStackEntry ->
    // Clicks are only forwarded while this entry is resumed, so taps during a transition are ignored
    DebugScreen(
      onBackClick = {
        if (backStackEntry.isResumed()) {
          onBackClick()
        }
      },
      onExportLogClick = {
        if (backStackEntry.isResumed()) {
          onExportLogClick()
        }
      },
    )
  }
}
