package com.galrifen.jbl.feature.userprofile.screen.preview

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@ThemePreviews
@Composable
private fun UserProfileMergeContentPreview() {
    QuantumTheme {
        // All four callbacks do nothing, so taps in the preview change nothing.
        UserProfileMergeContent(
            onBackPress = {},
            onCloseButtonClick = {},
            onAddEditButtonClick = {},
            onResetButtonClick = {},
        )
    }
}
