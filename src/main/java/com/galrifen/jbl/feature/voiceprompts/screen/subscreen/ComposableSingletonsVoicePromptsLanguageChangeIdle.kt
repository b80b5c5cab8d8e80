/*
 * Holds shared composable lambdas for the idle language-change screen: Apply and Cancel labels for
 * RowScope slots, plus a preview that passes no-op start and cancel callbacks.
 */
package com.galrifen.jbl.feature.voiceprompts.screen.subscreen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrifen.jbl.feature.voiceprompts.R

@Suppress("ClassName")
internal object ComposableSingletonsVoicePromptsLanguageChangeIdle {
    val applyButtonContent: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.apply))
    }

    /**
     * The label is read from the cancel_2 string resource, not from a cancel key.
     */
    val cancelButtonContent: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.cancel_2))
    }

    val previewContent: @Composable () -> Unit = {
        VoicePromptsLanguageChangeIdle(
            onDownloadStart = {},
            onDownloadCancel = {},
        )
    }
}
