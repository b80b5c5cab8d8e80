package com.galrifen.jbl.feature.userprofile.screen.preview

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@ThemePreviews
@Composable
private fun EditProfileDialogPreview() {
    QuantumTheme {
        // Previews the dialog with an empty currentName list and callbacks that do nothing.
        EditProfileDialog(currentName = emptyList(), onSave = {}, onDismiss = {})
    }
}
