/*
 * Shows a fixed "restarting" screen for a bottom sheet: a top bar whose title comes from a string
 * resource, then a centered progress text with a number formatted into it, then empty space below.
 * It holds no state and takes only a modifier, which is applied to the outer column alone.
 */
package com.galrifen.jbl.feature.voiceprompts.screen.subscreen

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

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetTopAppBar
import com.galrifen.jbl.core.ui.component.QuantumTextProgress
import com.galrifen.jbl.feature.voiceprompts.R

/**
 * Used only as the format argument of R.string.it_will_take_around_2, so changing it changes the
 * displayed number and nothing else.
 */
private const val DURATION_RESTARTING = 30

@Composable
fun VoicePromptsLanguageChangeRestarting(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        QuantumBottomSheetTopAppBar(title = stringResource(R.string.restarting), null)
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The Box fills the width, less 16 dp on each side, and centers the progress text
            // inside it.
            QuantumTextProgress(
                text = stringResource(R.string.it_will_take_around_2, DURATION_RESTARTING),
            )
        }
        // Together these two spacers leave 64 dp below the text.
        Spacer(modifier = Modifier.height(48.dp))
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Wraps the screen in QuantumTheme so it renders with theme values, since the screen applies no
 * theme of its own.
 */
@Composable
@ThemePreviews
private fun VoicePromptsLanguageChangeRestartingPreview() {
    QuantumTheme {
        VoicePromptsLanguageChangeRestarting(modifier = Modifier)
    }
}
