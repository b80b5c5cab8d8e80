/*
 * Builds one preset row of the profile list. It compares ids against the current profile and
 * against the row whose options are open, and from those two results and allowSave it computes
 * every enabled and shown flag. It then passes the flags to ProfileListPresetProfileItemView with
 * callbacks already bound to this profile, so the inner view's copy, reset and save actions need
 * no argument.
 */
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
 * One preset profile row of the profile list. A preset copy can always be reset, an unmodified
 * preset only while it is current and has unsaved changes (allowSave).
 */
@Composable
fun ProfilePresetItemView(
    profile: UserProfileItem,
    allowSave: Boolean,
    currentProfile: SimpleProfileItem,
    currentProfileMoreOptions: UserProfileItem?,
    onCurrentProfileMoreOptionsChange: (UserProfileItem?) -> Unit,
    onClick: (UserProfileItem) -> Unit,
    onCopyClick: (UserProfileItem) -> Unit,
    onResetClick: (UserProfileItem) -> Unit,
    onSaveClick: (UserProfileItem) -> Unit,
    onShowSnackbar: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Ids are compared because the current profile is a SimpleProfileItem and not a
    // UserProfileItem, so the objects themselves are never equal.
    val selected = profile.id == currentProfile.id
    // When no row has its options open the safe call yields null, which does not match a non-null
    // id.
    val showOptions = currentProfileMoreOptions?.id == profile.id
    // Copy is off only for the current row while it has unsaved changes: selected true with
    // allowSave true gives isCopyEnabled false, and an unselected row can always copy. Tapping
    // more on the open row sends null and closes it. The caller's modifier comes first, then a
    // fixed 72dp height and 16dp side padding.
    ProfileListPresetProfileItemView(
        profile = profile,
        selected = selected,
        isCopyEnabled = !(selected && allowSave),
        isResetEnabled = profile.isPresetCopy || (selected && allowSave),
        showOptions = showOptions,
        allowSave = allowSave,
        onItemClick = onClick,
        onMoreClick = { onCurrentProfileMoreOptionsChange(if (showOptions) null else profile) },
        onCopyClick = { onCopyClick(profile) },
        onResetClick = { onResetClick(profile) },
        onSaveSyncClick = { onSaveClick(profile) },
        onShowSnackbar = onShowSnackbar,
        modifier = modifier
            .fillMaxWidth()
            .height(72.dp)
            .padding(horizontal = 16.dp),
    )
}
