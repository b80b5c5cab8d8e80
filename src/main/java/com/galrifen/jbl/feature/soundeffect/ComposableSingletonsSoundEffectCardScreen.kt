package com.galrifen.jbl.feature.soundeffect

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo

/**
 * Sound effect card content filled with sample effects and a no-op selection handler.
 */
@JvmField
val soundEffectCardSampleContent: @Composable () -> Unit = {
    val onEffectSelected = remember { { _: SoundEffectInfo.Effect -> } }
    SoundEffectCardContent(
        Modifier.fillMaxWidth(),
        SoundEffectCardViewModel.UiState.Success(
            enabled = false,
            effects = listOf(
                SoundEffectInfo.Effect.Standard,
                SoundEffectInfo.Effect.Professional,
                SoundEffectInfo.Effect.Studio
            ),
            currentIndex = 0
        ),
        onEffectSelected
    )
}
