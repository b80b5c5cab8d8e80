package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.galrifen.jbl.feature.userprofile.view.SwitchProfileDialog

@PreviewLightDark
@Composable
fun SwitchProfileDialogPreview() {
    // Previewed with the checkbox unchecked only; all callbacks are no-ops, so buttons do
    // nothing.
    SwitchProfileDialog(
        confirmButton = {},
        title = "Switch Profile",
        content = "Are you sure you want to switch to this profile?",
        checked = false,
        onDismissRequest = {},
        dismissButton = {},
        onCheckedChange = {},
    )
}
