package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.galrifen.jbl.feature.userprofile.model.CloudSyncState
import com.galrifen.jbl.feature.userprofile.view.ProfileListCloudSyncStateItemView
import kotlinx.datetime.LocalDateTime

/**
 * Stacks three sync states in one column so their layouts can be compared side by side in both
 * themes.
 */
@PreviewLightDark
@Composable
fun ProfileListCloudSyncStateItemViewPreview() {
    Column {
        ProfileListCloudSyncStateItemView(
            modifier = Modifier.fillMaxWidth(),
            cloudSyncState = CloudSyncState.NotLoggedIn,
            onClickLogin = {},
            onClickRegister = {},
            onClickCloudProfiles = {},
            onClickJBLAccount = {},
            onClickJBLProfiles = {},
        )
        // Passes loggedIn explicitly; this state carries its own flag rather than implying it.
        ProfileListCloudSyncStateItemView(
            modifier = Modifier.fillMaxWidth(),
            cloudSyncState = CloudSyncState.LoggedInDisableCloudSync(loggedIn = true),
            onClickLogin = {},
            onClickRegister = {},
            onClickCloudProfiles = {},
            onClickJBLAccount = {},
            onClickJBLProfiles = {},
        )
        // A fixed timestamp keeps the last-sync text identical between preview runs, unlike
        // reading the current time.
        ProfileListCloudSyncStateItemView(
            modifier = Modifier.fillMaxWidth(),
            cloudSyncState = CloudSyncState.Synced(
                cloudLastSyncDateTime = LocalDateTime(2024, 6, 1, 12, 0, 0)
            ),
            onClickLogin = {},
            onClickRegister = {},
            onClickCloudProfiles = {},
            onClickJBLAccount = {},
            onClickJBLProfiles = {},
        )
    }
}
