package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.userprofile.view.ProfileListCloudSyncStateItemView

@ThemePreviews
@Composable
private fun ProfileListCloudSyncStateItemViewPreview() {
    QuantumTheme {
        // cloudDrawable is null, so this preview covers only the case without a drawable.
        // fillMaxWidth lets the row span the preview width.
        ProfileListCloudSyncStateItemView(
            statusText = "正在同步...",
            cloudDrawable = null,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
