/*
 * Draws a row pairing a fixed text label with an on/off switch, both centred vertically; the row
 * keeps no state, so the caller supplies the checked value.
 */
package com.galrifen.jbl.feature.testing.screen.subscreen

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch

@Composable
fun OtaCycleCheckItem(
    modifier: Modifier = Modifier,
    otaCycleCheck: Boolean,
    onChecked: (Boolean) -> Unit
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Weight 1f gives the label all leftover width, pushing the switch to the row's end.
        Text(text = "2. ota cycle upgrade", modifier = Modifier.weight(1f))
        QuantumSwitch(checked = otaCycleCheck, onCheckedChange = onChecked)
    }
}
