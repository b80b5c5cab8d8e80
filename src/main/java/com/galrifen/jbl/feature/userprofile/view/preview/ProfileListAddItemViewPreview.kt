/*
 * Renders the add-item row in light and dark previews, with a click handler that does nothing.
 */
package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.galrifen.jbl.feature.userprofile.view.ProfileListAddItemView

@PreviewLightDark
@Composable
fun ProfileListAddItemViewPreview() {
    ProfileListAddItemView(
        onClick = {}
    )
}
