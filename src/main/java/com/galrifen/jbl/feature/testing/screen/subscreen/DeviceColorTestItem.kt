/*
 * Renders a numbered test row whose text field keeps a local draft of the color value and whose
 * Set button passes that draft to onColorSet as an Int. Input is trimmed and cut to two characters
 * on every change, and the button parses it again when clicked, so only drafts that parse as an
 * Int reach the caller.
 */
package com.galrifen.jbl.feature.testing.screen.subscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumBaseOutlinedTextField
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import kotlin.text.toIntOrNull

@Composable
fun DeviceColorTestItem(
    modifier: Modifier = Modifier,
    onColorSet: (Int) -> Unit
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("6. Device color test")
        Spacer(modifier = Modifier.height(4.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The draft lives in remembered composition state inside the Row and is not reported
            // upward, so the caller sees a value only when Set is pressed, and the draft resets if
            // this item leaves composition.
            var v by remember {
                mutableStateOf("")
            }
            QuantumBaseOutlinedTextField(
                value = v,
                onValueChange = {
                    // Keeps at most two characters of the trimmed input
                    v = if (it.trim().length >= 3) it.trim().substring(0, 2) else it.trim()
                },
                modifier = Modifier.weight(1f),
                label = { Text("Color") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            Spacer(modifier = Modifier.width(8.dp))
            // The button is enabled only while the draft parses as an Int, so an empty draft or
            // "ab" disables it, while "-5" enables it and sends -5, since two characters allow
            // values from -9 to 99.
            QuantumButton(
                onClick = {
                    val n = v.toIntOrNull()
                    if (n != null) {
                        // The null check matches the enabled condition, so onColorSet never
                        // receives a value from an unparseable draft.
                        onColorSet(n)
                    }
                },
                enabled = v.toIntOrNull() != null
            ) {
                Text("Set")
            }
        }
    }
}
