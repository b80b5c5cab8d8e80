/*
 * Draws two custom profile rows, one above the other, in light and dark themes. This lets the
 * selected, options-open, savable state be compared with the plain unselected one. Both rows share
 * the same name and colour. All click, save and snackbar callbacks are empty, so nothing in the
 * preview reacts to input.
 */
package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem
import com.galrifen.jbl.feature.userprofile.view.ProfileListCustomProfileItemView

/**
 * Color.Red.toArgb() yields the signed Int for 0xFFFF0000, and toUInt() reinterprets those same
 * bits, giving 0xFFFF0000u rather than a negative number.
 */
@PreviewLightDark
@Composable
fun ProfileListItemViewPreview() {
    // Horizontal 16dp and vertical 8dp padding keep the rows off the preview edge, and
    // spacedBy(16.dp) puts a 16dp gap only between the two rows, not above the first or below the
    // last.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // First item has every flag true; both items use a fixed 72dp height so
        // they compare directly.
        ProfileListCustomProfileItemView(
            selected = true,
            isCopyEnabled = true,
            userProfileItem = UserProfileItem(
                "",
                true,
                true,
                color = Color.Red.toArgb().toUInt(),
                name = "ProfileName",
            ),
            isEditEnabled = true,
            isDeleteEnabled = true,
            showOptions = true,
            allowSave = true,
            onItemClick = {},
            onMoreClick = {},
            onEditClick = {},
            onCopyClick = {},
            onDeleteClick = {},
            onSaveSyncClick = {},
            onShowSnackbar = {},
            modifier = Modifier.height(72.dp),
        )

        // Second item: not selected, options closed, nothing to save, and a non-empty id.
        ProfileListCustomProfileItemView(
            selected = false,
            isCopyEnabled = true,
            userProfileItem = UserProfileItem(
                "01",
                false,
                false,
                color = Color.Red.toArgb().toUInt(),
                name = "ProfileName",
            ),
            isEditEnabled = true,
            isDeleteEnabled = true,
            showOptions = false,
            allowSave = false,
            onItemClick = {},
            onMoreClick = {},
            onEditClick = {},
            onCopyClick = {},
            onDeleteClick = {},
            onSaveSyncClick = {},
            onShowSnackbar = {},
            modifier = Modifier.height(72.dp),
        )
    }
}
