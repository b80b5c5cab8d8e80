/*
 * Shows a bottom-sheet dialog, for when the user cannot find their headsets, that names two
 * headset models in bold. Both names are put into a localized string, found again by text search
 * and styled. The confirm button calls the connection-guide callback, and dismissal goes to the
 * caller.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.R
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetConfirmDialog

@Composable
fun CantFindDeviceDialog(
    onDismissRequest: () -> Unit,
    onConnectionGuideClick: () -> Unit
) {
    val deviceName1 = "JBL Quantum 360"
    val deviceName2 = "JBL Quantum 910"
    val dialogText = stringResource(
        R.string.if_you_are_using,
        deviceName1,
        deviceName2
    )
    // indexOf returns the first match, so the formatted string must contain each name exactly for
    // its style range to land on it.
    val index1 = dialogText.indexOf(deviceName1)
    val index2 = dialogText.indexOf(deviceName2)
    val dialogTitle = stringResource(R.string.cannot_find_your_headsets)

    // Both device names are shown in bold within the message.
    val annotatedText = buildAnnotatedString {
        append(dialogText)
        val boldStyle = SpanStyle(color = QuantumTheme.colorScheme.fgWh, fontWeight = FontWeight.Bold)
        // The end is exclusive: a 15-character name found at index 10 is styled from 10 up to 25.
        addStyle(boldStyle, index1, index1 + deviceName1.length)
        addStyle(boldStyle, index2, index2 + deviceName2.length)
    }

    QuantumBottomSheetConfirmDialog(
        onDismissRequest = onDismissRequest,
        title = dialogTitle,
        content = annotatedText,
        confirmButton = stringResource(R.string.check_connection_guide) to { onConnectionGuideClick() },
    )
}

@ThemePreviews
@Composable
private fun CantFindDeviceDialogPreview() {
    // The theme wrapper is needed because the bold style reads its colour from
    // QuantumTheme.colorScheme.
    QuantumTheme {
        CantFindDeviceDialog(
            onDismissRequest = {},
            onConnectionGuideClick = {},
        )
    }
}
