/*
 * Draws one settings row, a label beside a QuantumSwitch; the checked state comes from the caller,
 * and each toggle goes to onChecked instead of being stored in this function.
 */
package com.galrifen.jbl.feature.testing.screen.subscreen

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.galrifen.jbl.core.designsystem.component.QuantumSwitch

@Composable
fun AccountEntryItem(
    modifier: Modifier = Modifier,
    showAccountEntry: Boolean,
    onChecked: (Boolean) -> Unit
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Giving the label weight 1f lets it fill the width the switch does not use, which pushes
        // the switch to the row's end.
        Text(
            text = "8. Always Show Account Entry",
            modifier = Modifier.weight(1f)
        )
        QuantumSwitch(
            checked = showAccountEntry,
            onCheckedChange = onChecked,
        )
    }
}
