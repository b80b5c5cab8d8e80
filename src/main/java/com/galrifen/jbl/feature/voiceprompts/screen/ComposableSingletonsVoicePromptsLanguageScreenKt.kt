package com.galrifen.jbl.feature.voiceprompts.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.galrifen.jbl.feature.voiceprompts.model.LangItem
import com.galrifen.jbl.feature.voiceprompts.viewmodel.VoicePromptsLanguageViewModel

/** Shared composable lambdas used by the voice prompts language screen. */
internal object `ComposableSingletons$VoicePromptsLanguageScreenKt` {
    /**
     * Composable that emits no UI. As a val on an object it is created once, so every reference
     * gets the same instance and passing it as a slot argument yields an equal value on each
     * recomposition instead of a fresh lambda.
     */
    internal val emptyContent: @Composable () -> Unit = {}

    // Bottom spacer keeping the last list item clear of the safe drawing insets.
    internal val bottomInsetSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
    }

    // Preview content of the language list with a single English entry.
    internal val languageListPreview: @Composable () -> Unit = {
        VoicePromptsLanguageContent(
            VoicePromptsLanguageViewModel.UiState(
                languages = listOf(LangItem("English", "en", true, true)),
            ),
            {},
            {},
            {},
            {},
            {},
        )
    }
}
