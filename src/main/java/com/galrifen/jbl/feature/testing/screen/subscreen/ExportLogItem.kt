/*
 * Renders a single "Export Log" button, centred in whatever space the caller's modifier gives the
 * Box, and passes each click straight to onExport.
 */
package com.galrifen.jbl.feature.testing.screen.subscreen

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galrifen.jbl.core.designsystem.component.QuantumButton

@Composable
internal fun ExportLogItem(modifier: Modifier = Modifier, onExport: () -> Unit) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        QuantumButton(onClick = onExport) {
            Text(text = "Export Log")
        }
    }
}
