package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@ThemePreviews
@Composable
private fun SwitchProfileDialogPreview() {
    QuantumTheme {
    }
}
