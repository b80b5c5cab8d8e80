/*
 * Stores one composable lambda that stacks four QuantumSwitch instances top-down in a full-size
 * column. Together they cover checked and unchecked, each with enabled left unset and with enabled
 * = false.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Suppress("ObjectPropertyName", "ObjectPropertyNaming", "ClassName")
@StabilityInferred(parameters = 1)
internal object ComposableSingletonsQuantumSwitch {
  internal val switchVariations: @Composable () -> Unit = @Composable {
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
      // Every onCheckedChange here is a no-op and checked is a constant, so each switch keeps the
      // state given in its call.
      QuantumSwitch(checked = false, onCheckedChange = {
      })
      QuantumSwitch(checked = true, onCheckedChange = {
      })
      QuantumSwitch(enabled = false, checked = false, onCheckedChange = {
      })
      QuantumSwitch(enabled = false, checked = true, onCheckedChange = {
      })
    }
  }
}
