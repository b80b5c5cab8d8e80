/*
 * Shows a progress screen for a voice prompt language transfer: a top bar with an empty title,
 * then a row with a linear progress bar and a percentage label. Both are driven by one animated
 * float that follows the `progress` argument. The preview renders the screen at zero.
 */
package com.galrifen.jbl.feature.voiceprompts.screen

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumLinearProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumTopAppBar
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
fun VoicePromptsLanguageChangeTransferring(modifier: Modifier = Modifier, progress: Int,) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        QuantumTopAppBar(
            title = {},
            windowInsets = WindowInsets(0)
        )
        // These two spacers stack to leave a 36dp gap below the top bar.
        Spacer(Modifier.height(12.dp))
        Spacer(Modifier.height(24.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // When `progress` changes, this value animates from its old value to the new one, so
            // the bar and label move smoothly. For example, going from 40 to 60 passes through the
            // values in between.
            val animatedPercent by animateFloatAsState(
                targetValue = progress.toFloat(),
                label = "percent"
            )
            // The progress is passed as a lambda, so the indicator reads the current animated
            // value when it calls it.
            QuantumLinearProgressIndicator(
                progress = { animatedPercent / 100f },
                modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = String.format("%d%%", animatedPercent.toInt()),
                color = QuantumTheme.colorScheme.fgWh,
                style = QuantumTheme.typography.body3Light,
            )
        }
        // These two spacers leave a 40dp gap at the bottom.
        Spacer(Modifier.height(24.dp))
        Spacer(Modifier.height(16.dp))
    }
}

@ThemePreviews
@Composable
private fun VoicePromptsLanguageChangeTransferringPreview() {
    QuantumTheme {
        // At zero, the preview shows an empty bar and the label "0%".
        VoicePromptsLanguageChangeTransferring(progress = 0)
    }
}
