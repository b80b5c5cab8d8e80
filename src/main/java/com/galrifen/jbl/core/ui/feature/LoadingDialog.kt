/*
 * Shows a spinner in a modal dialog that neither back press nor outside taps can close, so it goes
 * away only when the caller stops composing it.
 */
package com.galrifen.jbl.core.ui.feature

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun LoadingDialog(
) = Dialog(
    onDismissRequest = {},
    properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = true),
) {
    CircularProgressIndicator()
}
