/*
 * Renders the profile list screen in a Compose preview from a hand-built Success state, with no
 * view model instance involved. Two user profiles go into one persistent list. That list feeds the
 * state, and the state is passed to ProfileListContent together with nineteen callbacks. The state
 * must exist before the content call because the screen reads everything it shows from it.
 */
package com.galrifen.jbl.feature.userprofile.screen.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.Preview
import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleProfileItem
import com.galrifen.jbl.core.model.data.UserProfileConfig
import com.galrifen.jbl.feature.userprofile.model.CloudSyncState
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem
import com.galrifen.jbl.feature.userprofile.screen.ProfileListContent
import com.galrifen.jbl.feature.userprofile.viewmodel.ProfileListViewModel
import kotlinx.collections.immutable.persistentListOf

/**
 * The function is private and takes no parameters, so only the preview tooling calls it. The
 * annotation sets no device, theme or size.
 */
@Preview
@Composable
private fun ProfileListContentPreview() {
    // Both items are plain user profiles, neither a preset nor a preset copy, and they share one
    // colour, so only their id and name tell them apart. Color.Red becomes a signed ARGB Int
    // through toArgb. toUInt then keeps the same 32 bits as an unsigned value.
    val profileList = persistentListOf(
        UserProfileItem(id = "00", isPresetCopy = false, isPreset = false, name = "Profile1",
            color = Color.Red.toArgb().toUInt()),
        UserProfileItem(id = "01", isPresetCopy = false, isPreset = false, name = "Profile2",
            color = Color.Red.toArgb().toUInt()),
    )
    // The current profile reuses id "00" from the first item, and one list instance is passed as
    // both the profile list and the recently used list.
    val successState = ProfileListViewModel.UiState.Success(
        merging = false,
        cloudSyncState = CloudSyncState.NotLoggedIn,
        currentProfile = SimpleProfileItem(
            id = "00",
            null,
            name = "Profile1",
            originalName = "Profile1",
            color = Color.Red.toArgb().toUInt(),
            isPreset = false,
            isPresetCopy = false,
            createTime = 0
        ),
        profiles = profileList,
        recentlyUsedProfiles = profileList,
        allowSave = true,
        showSwitchingTips = false,
        switchingTipsState = UserProfileConfig.SwitchingTipsState.Show,
        replaceProfile = null,
        persistentListOf()
    )
    // Every callback is a no-op. The preview shows a not-logged-in Success state with unsaved changes with
    // switching tips shown.
    ProfileListContent(
        state = successState,
        onBackClick = {  },
        onMessageConsumed = {  },
        onLoginClick = {  },
        onEnableCloudSyncClick = {  },
        onItemClick = {  },
        onDeleteClick = {},
        onCopyClick = {  },
        onSaveClick = {  },
        onResetClick = {},
        onSaveSyncClick = {  },
        onSwitchProfileSave = {},
        onShowSwitchingTipsChecked = {},
        onSwitchingTipsStateSet = {},
        onDiscardChanges = {},
        onMergeRequired = {},
        onLocalProfileSelected = {},
        onRemoteProfileSelected = {},
        onUserCancelMerge = {},
        onRetryClick = {}
    )
}
