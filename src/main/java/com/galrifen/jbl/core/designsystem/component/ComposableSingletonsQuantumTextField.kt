/*
 * Provides one composable lambda that shows a QuantumOutlinedTextField in a full-size column
 * aligned to the top start, backed by a remembered string state.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Suppress("ObjectPropertyName", "ObjectPropertyNaming", "ClassName")
@StabilityInferred(parameters = 1)
internal object `ComposableSingletons$QuantumTextFieldKt` {
  internal val outlinedTextFieldSample: @Composable () -> Unit = @Composable {
    // remember keeps the same MutableState across recompositions instead of creating a fresh one
    // each time the lambda runs.
    val value = remember {
      mutableStateOf("inputinput")
    }
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
      // The change handler ignores its argument, so the field keeps showing the initial text.
      QuantumOutlinedTextField(value = value.value, onValueChange = { _ ->
      }, label = "")
    }
  }
}
