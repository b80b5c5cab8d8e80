/*
 * Keeps composable lambdas as single shared values: a label showing the next string resource, and
 * a preview rendering VoiceAssistantDialogContent with a default UiState.
 */
package com.galrifen.jbl.feature.voiceassistant.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrifen.jbl.feature.voiceassistant.R
import com.galrifen.jbl.feature.voiceassistant.viewmodel.VoiceAssistantSettingViewModel

object `ComposableSingletons$VoiceAssistantDialogKt` {
    internal val nextButtonText: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.next)
        )
    }

    /**
     * Shows the settings dialog with empty title and description and nothing selected; the
     * callbacks ignore their arguments, so taps do nothing.
     */
    internal val voiceAssistantDialogPreview: @Composable() (() -> Unit) = {
        VoiceAssistantDialogContent(
            uiState = VoiceAssistantSettingViewModel.UiState(),
            title = "",
            desc = "",
            isVoiceAssistantSelected = false,
            shouldShowSettingsDialog = true,
            onVoiceAssistantNavigate = { _, _ ->
            },
            onDismissVoiceAssistantDialog = {
            }
        )
    }
}
