/*
 * Shows a labelled switch row for ignoreDongleStatus. The caller owns the value and gets each
 * change through onChecked, since nothing is remembered here.
 */
package com.galrifen.jbl.feature.testing.screen.subscreen

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch

@Composable
fun OtaIgnoreDongleStatusItem(
    modifier: Modifier = Modifier,
    ignoreDongleStatus: Boolean,
    onChecked: (Boolean) -> Unit,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(text = "3. Upgrade Ignore Dongle", modifier = Modifier.weight(1f))
        // ignoreDongleStatus is the switch's displayed state, and onChecked is passed on unwrapped
        // as its change callback.
        QuantumSwitch(checked = ignoreDongleStatus, onCheckedChange = onChecked)
    }
}
