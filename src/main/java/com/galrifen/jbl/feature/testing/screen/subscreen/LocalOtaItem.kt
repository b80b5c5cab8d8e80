/*
 * Renders a local OTA section: a button that opens the system content picker and, once a file is
 * held, its size, a clear button and an auto-cycle switch. It keeps no state of its own. The
 * caller owns otaFile and localOtaCycles and gets changes through the two callbacks, where
 * onBinFileSelected carries either a picked Uri or null to clear.
 */
package com.galrifen.jbl.feature.testing.screen.subscreen

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumIconButton
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import java.io.File

@Composable
fun LocalOtaItem(
    modifier: Modifier = Modifier,
    otaFile: File?,
    localOtaCycles: Boolean,
    onBinFileSelected: (Uri?) -> Unit,
    onLocalOtaCyclesChecked: (Boolean) -> Unit
) {
    // A cancelled picker returns null; only real selections are forwarded
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            onBinFileSelected(uri)
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "1. Local OTA File")

        // A null otaFile means nothing is selected, so the size row and the cycle switch stay
        // hidden and only the picker button shows.
        if (otaFile != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // length() is read on every recomposition and gives 0 for a path that does not
                // exist.
                Text(text = "Selected file: size=${otaFile.length()}")

                // The weighted spacer takes the leftover width of the full-width row, pushing the
                // close button to the end.
                Spacer(modifier = Modifier.weight(1f))

                // Clearing reuses the selection callback with null, so the caller must treat a
                // null Uri as a reset.
                QuantumIconButton(
                    onClick = {
                        onBinFileSelected(null)
                    }
                ) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }

            Spacer(modifier = Modifier.height(4.dp))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Auto Cycle Upgrade")
                Spacer(modifier = Modifier.weight(1f))
                QuantumSwitch(
                    checked = localOtaCycles,
                    onCheckedChange = onLocalOtaCyclesChecked
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        QuantumButton(
            onClick = remember(launcher) { {
                launcher.launch("*/*")
            }}
        ) {
            Text(text = "Select File")
        }
    }
}
