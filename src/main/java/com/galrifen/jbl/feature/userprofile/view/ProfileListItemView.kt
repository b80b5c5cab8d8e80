package com.galrifen.jbl.feature.userprofile.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleProfileItem
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem

/**
 * One custom profile row of the profile list. Only the current profile can be renamed; while it
 * has unsaved changes (allowSave) it can be neither copied nor deleted. index is the row's
 * position in the custom list, whose dividers the caller draws.
 */
@Composable
fun ProfileListItemView(
    profile: UserProfileItem,
    index: Int,
    allowSave: Boolean,
    currentProfile: SimpleProfileItem,
    currentProfileMoreOptions: UserProfileItem?,
    onCurrentProfileMoreOptionsChange: (UserProfileItem?) -> Unit,
    onClick: (UserProfileItem) -> Unit,
    onRenameClick: (UserProfileItem) -> Unit,
    onDeleteClick: (UserProfileItem) -> Unit,
    onCopyClick: (UserProfileItem) -> Unit,
    onSaveClick: (UserProfileItem) -> Unit,
    onShowSnackbar: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val selected = profile.id == currentProfile.id
    val showOptions = currentProfileMoreOptions?.id == profile.id
    ProfileListCustomProfileItemView(
        userProfileItem = profile,
        selected = selected,
        isCopyEnabled = !(selected && allowSave),
        isEditEnabled = selected,
        isDeleteEnabled = !(selected && allowSave),
        showOptions = showOptions,
        allowSave = allowSave,
        onItemClick = onClick,
        // A second tap on the more button of the open row closes its options.
        onMoreClick = { onCurrentProfileMoreOptionsChange(if (showOptions) null else profile) },
        onEditClick = { onRenameClick(profile) },
        onCopyClick = { onCopyClick(profile) },
        onDeleteClick = { onDeleteClick(profile) },
        onSaveSyncClick = { onSaveClick(profile) },
        onShowSnackbar = onShowSnackbar,
        modifier = modifier
            .fillMaxWidth()
            .height(72.dp)
            .padding(horizontal = 16.dp),
    )
}
