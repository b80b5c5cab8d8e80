/*
 * Holds shared composable lambdas for the low-battery screen: an OK label for a RowScope slot and
 * a preview that renders the screen with a no-op exit callback.
 */
package com.galrifen.jbl.feature.voiceprompts.screen.subscreen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrifen.jbl.feature.voiceprompts.R

@Suppress("ClassName")
internal object ComposableSingletonsVoicePromptsLanguageChangeLowBattery {
    val okButtonContent: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.ok))
    }

    /**
     * Because the exit callback is an empty lambda, the preview's exit action does nothing.
     */
    val previewContent: @Composable () -> Unit = {
        VoicePromptsLanguageChangeLowBattery(
            onVoicePromptsExit = {},
        )
    }
}
