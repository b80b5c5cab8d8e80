/*
 * Shows the download-failed screen for a voice prompt language change: a titled toolbar, a centred
 * message asking the user to check the internet connection, and a try-again button. The screen
 * keeps no state of its own. The button only passes taps to the caller's onClick, so any retry
 * logic lives with the caller. The preview draws the screen inside QuantumTheme with an empty
 * handler.
 */
package com.galrifen.jbl.feature.voiceprompts.screen

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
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
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.voiceprompts.R

@SuppressLint("SpecifyXmlResForText")
@Composable
internal fun VoicePromptsLanguageChangeDownloadFailed(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // WindowInsets(0) gives the toolbar zero insets, so it adds no system-bar padding of its
        // own.
        QuantumToolbar(titleResId = R.string.download_failed, windowInsets = WindowInsets(0))

        Spacer(modifier = Modifier.height(12.dp))

        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Text(stringResource(R.string.check_your_internet_connection))
        }


        Spacer(modifier = Modifier.height(12.dp))

        // Together with the spacer above, this leaves 12 + 24 = 36 dp between the message and the
        // button.
        Spacer(modifier = Modifier.height(24.dp))
        QuantumButton(
            onClick = onClick,
            modifier = Modifier
                .padding(horizontal = 52.dp, vertical = 0.dp)
                .fillMaxWidth(),
        ) {
            Text(text = stringResource(R.string.btn_try_again))
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
@ThemePreviews
private fun VoicePromptsLanguageChangeDownloadFailedPreview() {
    QuantumTheme {
        // The trailing lambda binds to onClick, the last parameter, while modifier keeps its
        // default.
        VoicePromptsLanguageChangeDownloadFailed {}
    }
}
