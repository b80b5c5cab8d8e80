package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.galrifen.jbl.feature.userprofile.view.SwitchProfileDialog

@PreviewLightDark
@Composable
fun SwitchProfileDialogPreview() {
    // Previewed with isProcessingSwitchProfile false only; all callbacks are no-ops, so buttons do
    // nothing.
    SwitchProfileDialog(
        onSwitchProfile = {},
        title = "Switch Profile",
        desc = "Are you sure you want to switch to this profile?",
        isProcessingSwitchProfile = false,
        onDismissRequest = {},
        onClose = {},
        onDone = {},
    )
}
