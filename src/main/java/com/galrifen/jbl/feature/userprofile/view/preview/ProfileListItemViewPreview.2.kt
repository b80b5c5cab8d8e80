package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.userprofile.view.ProfileListItemView

@ThemePreviews
@Composable
private fun ProfileListItemViewPreview() {
    QuantumTheme {
        // selected is true, so this preview shows the item in its selected state.
        ProfileListItemView(
            title = "蓝牙配置模式1",
            selected = true,
        )
    }
}
