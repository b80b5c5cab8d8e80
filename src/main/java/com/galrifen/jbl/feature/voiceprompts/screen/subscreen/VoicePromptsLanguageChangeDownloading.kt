/*
 * Shows a fixed waiting screen while a voice-prompt language downloads. It stacks a bottom-sheet
 * top bar titled with the downloading string, vertical spacing and a centered loading indicator,
 * and a themed preview renders it.
 */
package com.galrifen.jbl.feature.voiceprompts.screen.subscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumLoadingIndicator
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetTopAppBar
import com.galrifen.jbl.feature.voiceprompts.R

@Composable
fun VoicePromptsLanguageChangeDownloading(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        QuantumBottomSheetTopAppBar(title = stringResource(R.string.downloading), null)
        // This spacer and the next one add 8dp plus 24dp, so 32dp sits between the top bar and the
        // indicator row.
        Spacer(modifier = Modifier.height(8.dp))

        Spacer(modifier = Modifier.height(24.dp))

        // The indicator sits in a fixed 48dp-tall row inset 52dp on each side.
        Box(
            modifier =
                Modifier
                    .padding(horizontal = 52.dp)
                    .fillMaxWidth()
                    .height(48.dp),
            contentAlignment = Alignment.Center,
        ) {
            QuantumLoadingIndicator()
        }
        // Together with the next spacer this leaves 64dp (48dp plus 16dp) below the indicator.
        Spacer(modifier = Modifier.height(48.dp))

        Spacer(modifier = Modifier.height(16.dp))
    }
}

@ThemePreviews
@Composable
private fun VoicePromptsLanguageChangeDownloadingPreview() {
    // QuantumTheme supplies the theme that the preview renders with.
    QuantumTheme {
        VoicePromptsLanguageChangeDownloading()
    }
}
