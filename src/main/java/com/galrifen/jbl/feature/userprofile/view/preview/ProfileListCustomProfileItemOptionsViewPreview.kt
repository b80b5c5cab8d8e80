/*
 * Previews the edit, copy and delete options panel with all three actions enabled, in light and
 * dark themes. The disabled look is not drawn, and the panel's height fills the preview frame.
 */
package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.galrifen.jbl.feature.userprofile.view.ProfileListCustomProfileItemOptionsView

@PreviewLightDark
@Composable
fun ProfileListCustomProfileItemOptionsViewPreview() {
    ProfileListCustomProfileItemOptionsView(
        isEditEnabled = true,
        isCopyEnabled = true,
        isDeleteEnabled = true,
        onEditClick = {},
        onCopyClick = {},
        onDeleteClick = {},
        modifier = Modifier.fillMaxHeight()
    )
}
