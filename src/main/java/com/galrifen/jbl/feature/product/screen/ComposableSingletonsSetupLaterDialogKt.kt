/*
 * Keeps three composable lambdas in a singleton object so each is built once: exit and stay labels
 * from string resources, and preview content for SetupLaterDialog with no-op callbacks.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.product.R

// Shared composable lambdas used by SetupLaterDialog: the two button labels and the preview content.
object `ComposableSingletons$SetupLaterDialogKt` {
  /**
   * Only this label sets a style, body1 from QuantumTheme; the stay label keeps Text's default.
   */
  internal val exitButtonText: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(id = R.string.exit),
      style = QuantumTheme.typography.body1,
    )
  }

  internal val stayButtonText: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(id = R.string.stay),
    )
  }

  internal val setupLaterDialogPreview: @Composable () -> Unit = {
    SetupLaterDialog(
      onExitClicked = {  },
      onStayClicked = {  },
    )
  }
}
