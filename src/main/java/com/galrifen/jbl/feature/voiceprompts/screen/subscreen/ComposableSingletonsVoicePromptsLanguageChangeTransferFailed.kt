/*
 * Holds shared composable lambdas for the transfer-failed screen: an OK label for a RowScope slot
 * and a preview that renders the screen at full width with a no-op exit callback.
 */
package com.galrifen.jbl.feature.voiceprompts.screen.subscreen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.galrifen.jbl.feature.voiceprompts.R

@Suppress("ClassName")
internal object ComposableSingletonsVoicePromptsLanguageChangeTransferFailed {
    /**
     * This is the same OK label as on the download-failed and low-battery screens, read from the
     * ok string resource.
     */
    val okButtonContent: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.ok))
    }

    val previewContent: @Composable () -> Unit = {
        VoicePromptsLanguageChangeTransferFailed(
            onVoicePromptsExit = {},
            modifier = Modifier.fillMaxWidth(),
        )
    }

}
