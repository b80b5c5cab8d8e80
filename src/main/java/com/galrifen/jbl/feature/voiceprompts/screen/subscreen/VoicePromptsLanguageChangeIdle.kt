/*
 * Shows the idle step of changing the voice-prompt language as a column: a top bar, a centred
 * text, then a filled and an outlined button. It holds no state of its own. The filled button
 * calls onDownloadStart and the outlined button calls onDownloadCancel, so the caller decides what
 * each does. A theme preview renders it with no-op callbacks.
 */
package com.galrifen.jbl.feature.voiceprompts.screen.subscreen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetTopAppBar
import com.galrifen.jbl.feature.voiceprompts.R

@Composable
fun VoicePromptsLanguageChangeIdle(
    onDownloadStart: () -> Unit,
    onDownloadCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only this outer column uses the caller's modifier. The inner elements each start from a
    // fresh Modifier, so outside sizing or padding reaches the column alone.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        QuantumBottomSheetTopAppBar(
            title = stringResource(R.string.change_voice_prompts),
            null,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.it_will_take_around),
            )
        }
        // These two spacers stack into a 36 dp gap between the text and the apply button.
        Spacer(modifier = Modifier.height(12.dp))
        Spacer(modifier = Modifier.height(24.dp))
        // Padding is applied before fillMaxWidth, so each button spans the column width minus 104
        // dp. For example, a 360 dp column gives 256 dp buttons.
        QuantumButton(
            onClick = onDownloadStart,
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .fillMaxWidth(),
        ) {
            Text(stringResource(R.string.apply))
        }
        Spacer(modifier = Modifier.height(16.dp))
        QuantumOutlinedButton(
            onClick = onDownloadCancel,
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .fillMaxWidth(),
        ) {
            Text(stringResource(R.string.cancel_2))
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * The callbacks do nothing here and the default modifier is used, so tapping a button in the
 * preview has no effect.
 */
@ThemePreviews()
@Composable
private fun VoicePromptsLanguageChangeIdlePreview() {
    QuantumTheme {
        VoicePromptsLanguageChangeIdle(
            onDownloadStart = {},
            onDownloadCancel = {},
        )
    }
}
