package com.galrifen.jbl.feature.userprofile.screen.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.galrifen.jbl.feature.userprofile.screen.UserProfileMergeContent
import com.galrifen.jbl.feature.userprofile.viewmodel.UserProfileMergeViewModel
import java.time.Instant
import kotlinx.collections.immutable.persistentListOf

@Preview
@Composable
private fun UserProfileMergeContentPreview() {
    // Colours are 0xAARRGGBB literals. With alpha 0xFF, toInt() yields negative Ints. Update times
    // are epoch seconds: zero, a fixed past value, and the current time, which changes on each
    // render.
    val successState = UserProfileMergeViewModel.UiState.Success(
        showMergeDialog = false,
        showDeviceCount = 5,
        needSyncProfiles = persistentListOf(
            UserProfileMergeViewModel.Profile("1", "Profile 1", 0xFFFC3F2A.toInt(), 0L, null),
            UserProfileMergeViewModel.Profile("2", "Profile 2", 0xFF34C759.toInt(), 1625077800L, null),
            UserProfileMergeViewModel.Profile("3", "Profile 3", 0xFFFFA500.toInt(),
                lastUpdateTime = Instant.now().epochSecond, null
        )),
        notSyncProfiles = persistentListOf(),
        showSyncProgress = false
    )
    UserProfileMergeContent(
        uiState = successState,
        onToUserProfileMergeClick = { },
        onBackClick = { },
        onDisconnect = {},
        onDismiss = {}
    )
}
