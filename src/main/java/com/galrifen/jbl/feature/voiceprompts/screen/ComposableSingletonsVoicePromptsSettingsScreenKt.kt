package com.galrifen.jbl.feature.voiceprompts.screen

import androidx.compose.runtime.Composable

import com.galrifen.jbl.core.domain.LanguageState
import com.galrifen.jbl.feature.voiceprompts.viewmodel.VoicePromptsSettingsViewModel

/** Shared composable lambdas used by the voice prompts settings screen. */
internal object `ComposableSingletons$VoicePromptsSettingsScreenKt` {
    /**
     * Emits nothing. It is held as one shared instance, so every use receives the same lambda
     * object across recompositions rather than a new one each time.
     */
    internal val emptyContent: @Composable () -> Unit = {}

    // Preview content of the voice prompts settings with English selected.
    internal val voicePromptsSettingsPreview: @Composable () -> Unit = {
        VoicePromptsContent(
            VoicePromptsSettingsViewModel.UiState(
                isVoicePromptsEnabled = true,
                language = LanguageState.Language("English"),
                isConnected = true,
            ),
            {},
            {},
            {},
        )
    }
}
