package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.userprofile.view.UserProfileMergeItemView

@ThemePreviews
@Composable
private fun UserProfileMergeItemViewPreview() {
    QuantumTheme {
        // unusedDrivers is 2, so the preview renders a nonzero count of unused drivers.
        UserProfileMergeItemView(
            profileName = "蓝牙配置模式1",
            unusedDrivers = 2,
        )
    }
}
