/*
 * Renders a transfer progress panel: a titled top bar, then a row with a progress bar and a
 * percentage label. The caller supplies a whole-number percent, which is animated once and read by
 * both the bar and the label, so the two move together.
 */
package com.galrifen.jbl.feature.voiceprompts.screen.subscreen

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumLinearProgressIndicator
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetTopAppBar
import com.galrifen.jbl.feature.voiceprompts.R

@Composable
internal fun VoicePromptsLanguageChangeTransferring(
    percent: Int,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        QuantumBottomSheetTopAppBar(
            title = stringResource(id = R.string.transferring),
            null,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // One State feeds both the bar and the label. When percent changes, the value animates
            // from where it currently is toward the new target instead of jumping.
            val animatedPercent = animateFloatAsState(
                targetValue = percent.toFloat(),
                label = "percent",
            )
            // The lambda scales 0–100 down to the 0–1 range the indicator takes, so 50 becomes
            // 0.5. Input outside 0–100 is not clamped here.
            QuantumLinearProgressIndicator(
                progress = {
                    animatedPercent.value.div(100)
                },
                modifier = Modifier.weight(1f),
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Stacking both texts in a centered Box makes the slot as wide as "100%". The visible
            // label sits centered inside it, so the bar's width stays steady as the digit count
            // changes.
            Box(contentAlignment = Alignment.Center) {
                // Invisible placeholder that reserves the width of the widest label
                Text(
                    text = "100%",
                    color = Color.Transparent,
                    style = QuantumTheme.typography.body3Light,
                )
                // toInt truncates, so 49.7 shows as "49%". The %% gives a literal percent sign,
                // and formatting uses the default locale.
                Text(
                    text = String.format("%d%%", animatedPercent.value.toInt()),
                    color = QuantumTheme.colorScheme.fgWh,
                    style = QuantumTheme.typography.body3Light,
                )
            }
        }
        Spacer(modifier = Modifier.height(48.dp))
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@ThemePreviews
@Composable
private fun VoicePromptsLanguageChangeTransferringPreview() {
    QuantumTheme {
        // On first composition the animation starts at its target, so the preview shows 50% at
        // once.
        VoicePromptsLanguageChangeTransferring(percent = 50)
    }
}
