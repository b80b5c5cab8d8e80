package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.userprofile.view.ProfileListAddItemView

@ThemePreviews
@Composable
private fun ProfileListAddItemViewPreview() {
    QuantumTheme {
        // The title parameter gets an icon from QuantumIcons rather than a string, and onClick
        // does nothing.
        ProfileListAddItemView(
            title = QuantumIcons.Add,
            onClick = { },
        )
    }
}
