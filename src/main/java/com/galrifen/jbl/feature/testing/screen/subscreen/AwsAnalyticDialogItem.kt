/*
 * Draws a labelled QuantumSwitch row for the analytic-dialog flag; the caller supplies
 * showAwsAnalyticDialog, and each toggle is handed back through onChecked.
 */
package com.galrifen.jbl.feature.testing.screen.subscreen

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.galrifen.jbl.core.designsystem.component.QuantumSwitch

@Composable
fun AwsAnalyticDialogItem(
    modifier: Modifier = Modifier,
    showAwsAnalyticDialog: Boolean,
    onChecked: (Boolean) -> Unit
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "4. show aws data analytic dialog",
            modifier = Modifier.weight(1f)
        )
        // The switch's checked value comes only from the parameter, so the caller must update
        // showAwsAnalyticDialog inside onChecked for a toggle to take effect.
        QuantumSwitch(
            checked = showAwsAnalyticDialog,
            onCheckedChange = onChecked,
        )
    }
}
