/*
 * Shows a centered confirmation column: a top app bar titled with the transfer_failed string, a
 * padded centered please_try_again message, and a full-width confirm button that calls the
 * caller's onClick. It holds no state, so the caller decides what happens when the user confirms.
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
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetTopAppBar
import com.galrifen.jbl.feature.voiceprompts.R

@Composable
fun VoicePromptsLanguageChangeTransferFailed(
    onClick:  ()->Unit,
    modifier: Modifier = Modifier
    ) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Because title is named in its own position, the positional null fills the app bar's
        // second parameter.
        QuantumBottomSheetTopAppBar(
            title = stringResource(R.string.transfer_failed),
            null,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Text(stringResource(R.string.please_try_again))
        }
        // Together with the next spacer this leaves 12 + 24 = 36dp between the message and the
        // button.
        Spacer(modifier = Modifier.height(12.dp))

        Spacer(Modifier.height(24.dp))
        // The 52dp inset is applied on each side before fillMaxWidth, so the button spans the
        // column width minus 104dp.
        QuantumButton(
            onClick = onClick,
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .fillMaxWidth()
        ) {
            Text(
                text = stringResource(R.string.confirm)
            )
        }
        Spacer(Modifier.height(16.dp))

    }
}
@ThemePreviews
@Composable
private fun VoicePromptsLanguageChangeTransferFailedPreview() {
    // The theme wrapper supplies the design-system values the components read, and the no-op
    // onClick keeps the preview inert.
    QuantumTheme {
        VoicePromptsLanguageChangeTransferFailed(
            onClick = {},
            modifier = Modifier
        )
    }
}
