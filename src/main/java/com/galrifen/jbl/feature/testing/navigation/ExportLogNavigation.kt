package com.galrifen.jbl.feature.testing.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.testing.screen.ExportLogScreen

/**
 * Passing null navOptions navigates with the controller's default options.
 */
fun NavController.navigateToExportLog(navOptions: NavOptions? = null) {
  this.navigate(ExportLog, navOptions)
}

/**
 * Registers the ExportLog destination. The caller decides what back does; this only filters when
 * it fires.
 */
fun NavGraphBuilder.exportLogScreen(onBackClick: () -> Unit) {
  composable<ExportLog> { backStackEntry ->
    // Clicks are only forwarded while this entry is resumed, so taps during a transition are ignored
    ExportLogScreen(
      onBackClick = {
        if (backStackEntry.isResumed()) {
          onBackClick()
        }
      },
    )
  }
}
