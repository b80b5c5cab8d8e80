package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.userprofile.view.ProfileListMyProfileHeaderItemView

@ThemePreviews
@Composable
private fun ProfileListMyProfileHeaderItemViewPreview() {
    QuantumTheme {
        // Only the title is passed. Any other parameters of the header keep their defaults.
        ProfileListMyProfileHeaderItemView(
            title = "我的配置",
        )
    }
}
