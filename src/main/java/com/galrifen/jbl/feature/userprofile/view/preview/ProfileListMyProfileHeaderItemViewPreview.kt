/*
 * Renders the My Profiles header, stretched to full width, in light and dark themes, with its add
 * and title-click handlers left empty.
 */
package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.galrifen.jbl.feature.userprofile.view.ProfileListMyProfileHeaderItemView

/**
 * The title is passed as a literal string here, not read from resources.
 */
@PreviewLightDark
@Composable
fun ProfileListMyProfileHeaderItemViewPreview() {
    // Covers only isMaxProfileCount = false; the true case needs a second call.
    ProfileListMyProfileHeaderItemView(
        title = "My Profiles",
        isMaxProfileCount = false,
        onAddClick = {},
        onTitleClick = {},
        modifier = Modifier.fillMaxWidth()
    )
}
