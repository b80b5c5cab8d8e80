/*
 * Holds a preview lambda that renders the transferring screen at a fixed progressPercent of 33.
 */
package com.galrifen.jbl.feature.voiceprompts.screen.subscreen

import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object ComposableSingletonsVoicePromptsLanguageChangeTransferring {
    val previewContent: @Composable () -> Unit = {
        VoicePromptsLanguageChangeTransferring(
            progressPercent = 33,
        )
    }
}
