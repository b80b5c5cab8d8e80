/*
 * Holds a single preview lambda that renders the restarting screen stretched to full width with
 * Modifier.fillMaxWidth and no other arguments.
 */
package com.galrifen.jbl.feature.voiceprompts.screen.subscreen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Suppress("ClassName")
internal object ComposableSingletonsVoicePromptsLanguageChangeRestarting {
    val previewContent: @Composable () -> Unit = {
        VoicePromptsLanguageChangeRestarting(
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
