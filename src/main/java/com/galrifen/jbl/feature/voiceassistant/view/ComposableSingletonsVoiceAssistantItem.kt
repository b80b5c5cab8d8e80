/*
 * Stores one composable lambda that stacks four voice assistant items in a column, each inset 16
 * dp horizontally and filling the width. Every flag is passed as true and every callback is empty,
 * so the layout shows each item without reacting to input.
 */
package com.galrifen.jbl.feature.voiceassistant.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsVoiceAssistantItemKt {
  // Every assistant item stacked in one column, with no-op callbacks
  internal val voiceAssistantItems: @Composable () -> Unit = {
    Column {
      // A spacer comes before each item, the first one included, so four items get 64 dp of
      // vertical gaps in total.
      Spacer(Modifier.height(16.dp))
      VoiceAssistantNativeItem(
        Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
        true,
        true,
        true,
      ) { }
      Spacer(Modifier.height(16.dp))
      // This item takes four flags and three empty lambdas, with the last passed as a trailing
      // lambda.
      VoiceAssistantAmazonItem(
        Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
        true,
        true,
        true,
        true,
        { },
        { },
      ) { }
      Spacer(Modifier.height(16.dp))
      VoiceAssistantGoogleItem(
        Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
        true,
        true,
        true,
        { },
      ) { }
      Spacer(Modifier.height(16.dp))
      // Like the item above, it gets three flags and two empty lambdas.
      VoiceAssistantXiaoweiItem(
        Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
        true,
        true,
        true,
        { },
      ) { }
    }
  }
}
