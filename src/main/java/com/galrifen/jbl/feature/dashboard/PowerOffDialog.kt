/*
 * Shows a bottom-sheet confirmation for powering off a device, with a title and power-on hint
 * chosen from the product type. The power-off button calls the caller's callback first, then
 * animates the sheet closed and then reports dismissal; the close button reports dismissal at once
 * without powering off.
 */
package com.galrifen.jbl.feature.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.data.repository.connection.isHeadBand
import com.galrifen.jbl.core.data.repository.connection.isQuantum360Serial
import com.galrifen.jbl.core.data.repository.connection.isQuantum910Serial
import com.galrifen.jbl.core.data.repository.connection.isQuantumWirelessMic
import com.galrifen.jbl.core.data.repository.product.model.Product
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumModalBottomSheet
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.component.rememberModalBottomSheetState
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import kotlinx.coroutines.launch

/**
 * Never powers off or closes anything itself; it only calls onPowerOffClick and onDismissRequest,
 * leaving the caller to decide whether the dialog stays shown.
 */
@Composable
fun PowerOffDialog(
    product: Product,
    onDismissRequest: () -> Unit,
    onPowerOffClick: () -> Unit,
) {
    // Shared by the sheet and the power-off button so the button can animate this same sheet
    // closed.
    val sheetState = rememberModalBottomSheetState()
    // Tied to this composition; runs the suspending hide() from the click handler.
    val scope = rememberCoroutineScope()
    QuantumModalBottomSheet(
        sheetState = sheetState,
        onDismissRequest = onDismissRequest,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The microphone check comes first in both expressions, so a product matching it gets
            // microphone wording whatever else it matches.
            val title = if (product.isQuantumWirelessMic()) "Power Off Microphone" else "Power Off Headphones"
            // The first match wins: microphone, then 360 or 910 series, then headband; any other
            // product gets the earbuds-case hint.
            val tips = if (product.isQuantumWirelessMic()) {
                "To power on again, put the microphone back into the case and take it out."
            } else if (product.isQuantum360Serial() || product.isQuantum910Serial()) {
                "To power on again, slide the power button on the headphone"
            } else if (product.isHeadBand()) {
                "To power on again, press a power button on a headphone"
            } else {
                "To power on again, put the earbuds back into the case and take them out."
            }
            Text(title, style = QuantumTheme.typography.heading2)
            Spacer(Modifier.height(16.dp))
            Text(tips, style = QuantumTheme.typography.body1)
            Spacer(Modifier.height(16.dp))
            // onDismissRequest fires when the hide job completes for any reason, including
            // cancellation.
            QuantumButton(
                onClick = {
                    onPowerOffClick()
                    // Dismiss only after the sheet has finished hiding
                    scope.launch { sheetState.hide() }
                        .invokeOnCompletion { onDismissRequest() }
                },
                modifier = Modifier
                    .padding(horizontal = 40.dp)
                    .fillMaxWidth(),
            ) {
                Text("Power off")
            }
            Spacer(Modifier.height(16.dp))
            // The sheet isn't animated closed here, and onPowerOffClick is never called.
            QuantumOutlinedButton(
                onClick = onDismissRequest,
                modifier = Modifier
                    .padding(horizontal = 40.dp)
                    .fillMaxWidth(),
            ) {
                Text("Close")
            }
        }
    }
}
