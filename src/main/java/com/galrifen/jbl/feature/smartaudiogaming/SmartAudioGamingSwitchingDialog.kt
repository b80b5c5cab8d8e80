/*
 * Shows a loading indicator with a loading label in a rounded pill near the bottom of a dialog.
 * The public function wraps the content in a Dialog, and the preview renders the same content
 * inside QuantumTheme, which supplies the pill's background colour.
 */
package com.galrifen.jbl.feature.smartaudiogaming

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrifen.jbl.core.designsystem.component.QuantumLoadingIndicator
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumTextProgress

@Composable
fun SmartGamingAudioSwitchingDialog(onDismissRequest: () -> Unit) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(false, false, true)
    ) {
        SmartGamingAudioSwitchingContent()
    }
}

@Composable
internal fun SmartGamingAudioSwitchingContent() {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This weighted spacer takes whatever height is left after the pill and the fixed bottom
        // spacer, which pushes the pill toward the bottom.
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier
                .background(color = QuantumTheme.colorScheme.bg4, shape = CircleShape)
                .heightIn(min = 52.dp)
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            QuantumLoadingIndicator()
            Spacer(modifier = Modifier.width(12.dp))
            QuantumTextProgress(text = stringResource(id = R.string.loading))
        }
        // This fixed gap keeps the pill 100 dp above the bottom edge of the column.
        Spacer(modifier = Modifier.height(100.dp))
    }
}

@Preview
@Composable
private fun SmartGamingAudioSwitchingContentPreview() {
    // The content reads QuantumTheme.colorScheme, so the preview has to wrap it in the theme.
    QuantumTheme {
        SmartGamingAudioSwitchingContent()
    }
}
