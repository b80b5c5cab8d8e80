package com.galrifen.jbl.feature.voiceprompts.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.domain.LanguageState
import com.galrifen.jbl.feature.voiceprompts.viewmodel.VoicePromptCardViewModel

/** Shared composable lambdas used by the voice prompts card screen. */
internal object `ComposableSingletons$VoicePromptsCardScreenKt` {
    // Trailing arrow icon of the dashboard title card.
    internal val rightArrowTailing: @Composable RowScope.() -> Unit = {
        Icon(QuantumIcons.ArrowRight, null)
    }

    // Preview content of the voice prompt card with English selected.
    internal val voicePromptCardPreview: @Composable () -> Unit = {
        VoicePromptCardContent(
            Modifier,
            VoicePromptCardViewModel.UiState(LanguageState.Language("English")),
            { _, _ -> },
            { },
        )
    }
}
