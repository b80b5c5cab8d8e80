/*
 * Renders a stateless labeled switch row whose checked state comes entirely from showDeviceInfo.
 * Toggles go straight to onChecked, so the switch shows a new position only after the caller
 * passes back an updated value.
 */
package com.galrifen.jbl.feature.testing.screen.subscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch

@Composable
fun DeviceInfoItem(
    modifier: Modifier = Modifier,
    showDeviceInfo: Boolean,
    onChecked: (Boolean) -> Unit
) {
    Row(
        modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The weight gives the label all leftover width, which pushes the switch to the row's end.
        Text(
            text = "7. Show Device Info",
            modifier = Modifier.weight(1F)
        )
        QuantumSwitch(
            checked = showDeviceInfo,
            onCheckedChange = onChecked
        )
    }
}
