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

@Preview
@Composable
private fun ProfileListContentPreview() {
    // Both items share one colour: Color.Red.toArgb() is the signed Int -65536, and toUInt keeps
    // its bits, giving 0xFFFF0000u.
    val profileList = persistentListOf(
        UserProfileItem(id = "00", isEditMode = false, checked = false, name = "Profile1",
            color = Color.Red.toArgb().toUInt()),
        UserProfileItem(id = "01", isEditMode = false, checked = false, name = "Profile2",
            color = Color.Red.toArgb().toUInt()),
    )
    // The current profile reuses id "00" from the first item, and one list instance is passed as
    // both the displayed and the original list.
    val successState = ProfileListViewModel.UiState.Success(
        isBackedUp = false,
        cloudSyncState = CloudSyncState.NotLoggedIn,
        currentProfile = SimpleProfileItem(
            id = "00",
            null,
            name = "Profile1",
            image = "",
            backupDeviceCount = 0,
            backupAndCloudSync = false,
            hasBackup = false,
            avatarUpdateTime = 0,
            colorHex = null
        ),
        currentDisplayProfileList = profileList,
        originProfileList = profileList,
        pageCheckboxChecked = true,
        isEditMode = false,
        switchingTips = UserProfileConfig.SwitchingTipsState.Show,
        showProgressDialog = null,
        persistentListOf()
    )
    // Every callback is a no-op. The preview shows a non-edit, not-logged-in Success state with
    // switching tips shown.
    ProfileListContent(
        state = successState,
        onProfileClick = {  },
        onEditClick = {  },
        onDoneClick = {  },
        onShowUpdateDialog = {  },
        onDismissUpdateDialog = {  },
        onUpdateProfileName = {},
        onShowAddDialog = {  },
        onChangeSwitchingTipsState = {  },
        onAddProfileClick = {},
        onDismissAddDialog = {  },
        onAlwaysAskClick = {},
        onCloseShackleMergeDialog = {},
        onToUserProfileMergeClick = {},
        onClearLocalData = {},
        onClearAndMergeData = {},
        onSelectCheckBox = {},
        onDelete = {},
        onShowDialogBeforeLogoutInDoneClick = {},
        onLogoutAndUpdateProfile = {}
    )
}
