/*
 * Holds shared composable lambdas for the download-failed screen: an OK label for a RowScope slot
 * and a preview that renders the screen with a no-op exit callback.
 */
package com.galrifen.jbl.feature.voiceprompts.screen.subscreen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrifen.jbl.feature.voiceprompts.R

@Suppress("ClassName")
internal object ComposableSingletonsVoicePromptsLanguageChangeDownloadFailed {
    /**
     * Needs a RowScope receiver, and the label text is read from the ok string resource.
     */
    val okButtonContent: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.ok))
    }

    val previewContent: @Composable () -> Unit = {
        VoicePromptsLanguageChangeDownloadFailed(
            onVoicePromptsExit = {},
        )
    }

}
