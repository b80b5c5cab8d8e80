/*
 * Keeps one shared composable lambda that draws a QuantumSnackbar from whatever data is passed in.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.StabilityInferred

@Suppress("ObjectPropertyName", "ObjectPropertyNaming", "ClassName")
@StabilityInferred(parameters = 1)
internal object `ComposableSingletons$QuantumSnackbarHostStateKt` {
  /**
   * Its type lets it serve directly as a content slot that receives snackbar data.
   */
  internal val snackbarContent:
      @Composable (QuantumSnackbarData) -> Unit =
      @Composable { it ->
        QuantumSnackbar(data = it)
      }
}
