/*
 * Keeps two composable lambdas in a singleton object so each is built once: a RowScope label
 * showing the find_my_device string, and preview content showing ScanningView while scanning.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.feature.product.R

// Shared composable lambdas used by ScanningView: the button label and the preview content.
object `ComposableSingletons$ScanningViewKt` {
  /**
   * The RowScope receiver lets this lambda fill a Row-based content slot.
   */
  internal val findMyDeviceButtonText: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(id = R.string.find_my_device),
    )
  }

  /**
   * Padding precedes background in the chain, so the gray fill covers only the area inside the
   * 16.dp inset.
   */
  internal val scanningPreview: @Composable () -> Unit = {
    ScanningView(
      modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(16.dp).background(Color.Gray),
      isScanning = true,
      onInterruptScanning = {  },
    )
  }
}
