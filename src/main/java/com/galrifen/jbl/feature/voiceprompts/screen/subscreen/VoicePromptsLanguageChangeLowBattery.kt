/*
 * Lays out a bottom-sheet notice as a centred column: a titled top bar, one line of battery
 * requirement text, and a single OK button whose only action is onClose.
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
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetTopAppBar
import com.galrifen.jbl.feature.voiceprompts.R

/**
 * Shown instead of starting the change while the headset battery is too low; OK closes the sheet.
 */
@Composable
internal fun VoicePromptsLanguageChangeLowBattery(
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only this outer column gets the caller's modifier. The children start from fresh Modifier
    // instances, so the caller's padding or size does not reach them.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The second argument is passed by position as null.
        QuantumBottomSheetTopAppBar(
            title = stringResource(R.string.change_voice_prompts),
            null,
        )
        // The spacing from top to bottom is 8dp under the bar, 36dp above the button and 16dp
        // below it.
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // The value "50" is a string literal filled into the resource's format argument. It is
            // not read from the device, so changing the level shown means editing this literal.
            Text(stringResource(R.string.headphones_battery_needs_to, "50"))
        }
        Spacer(Modifier.height(36.dp))
        // The button is inset 52dp on each side, narrower than the text box with its 16dp inset.
        QuantumButton(
            onClick = onClose,
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .fillMaxWidth()
        ) {
            Text(text = stringResource(R.string.ok))
        }
        Spacer(Modifier.height(16.dp))
    }
}
