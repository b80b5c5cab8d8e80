/*
 * Builds one merge candidate profile and renders its list row unselected, in light and dark
 * themes, with a selection callback that ignores changes.
 */
package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.galrifen.jbl.feature.userprofile.view.UserProfileMergeItemView
import com.galrifen.jbl.feature.userprofile.viewmodel.UserProfileMergeViewModel

@PreviewLightDark
@Composable
fun UserProfileMergeItemViewPreview() {
    // The u suffix makes the colour literal unsigned, while lastModified is a plain Long.
    val profile = UserProfileMergeViewModel.Profile(
        id = "1",
        name = "Profile 1",
        color = 0xFFFFA500u,
        lastModified = 1625077800L
    )
    UserProfileMergeItemView(
        profile = profile,
        selected = false,
        onSelectedChange = {}
    )
}
