/*
 * Holds one composable lambda that renders the downloading screen with no arguments, for
 * previewing it.
 */
package com.galrifen.jbl.feature.voiceprompts.screen.subscreen

import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object ComposableSingletonsVoicePromptsLanguageChangeDownloading {
    val previewContent: @Composable () -> Unit = {
        VoicePromptsLanguageChangeDownloading()
    }
}
