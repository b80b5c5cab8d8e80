package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.userprofile.view.ProfileListCustomProfileItemOptionsView

@ThemePreviews
@Composable
private fun ProfileListCustomProfileItemOptionsViewPreview() {
    QuantumTheme {
        // All three click handlers are empty lambdas, so connect, edit and settings taps do
        // nothing in this preview.
        ProfileListCustomProfileItemOptionsView(
            title = "蓝牙配置模式1",
            onConnectClick = { },
            onEditClick = { },
            onSettingsClick = { },
        )
    }
}
