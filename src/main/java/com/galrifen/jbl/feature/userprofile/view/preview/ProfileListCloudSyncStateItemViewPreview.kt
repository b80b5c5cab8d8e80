/*
 * Shows three cloud sync states stacked in one column, each drawn in light and dark themes: signed
 * out, signed in with sync off, and synced. Every callback is an empty lambda, so the buttons in
 * each row render but trigger nothing.
 */
package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.galrifen.jbl.feature.userprofile.model.CloudSyncState
import com.galrifen.jbl.feature.userprofile.view.ProfileListCloudSyncStateItemView
import kotlinx.datetime.LocalDateTime

@PreviewLightDark
@Composable
fun ProfileListCloudSyncStateItemViewPreview() {
    Column {
        // The signed-out state takes no data, so only the modifier and the no-op handlers are
        // passed to this row.
        ProfileListCloudSyncStateItemView(
            modifier = Modifier.fillMaxWidth(),
            cloudSyncState = CloudSyncState.NotLoggedIn,
            onLoginClick = {},
            onEnableCloudSyncClick = {},
            onDisableCloudSyncClick = {},
            onRetryClick = {},
            onDisableRetryClick = {},
        )
        // Logged in with cloud sync off; its turn-on button is enabled.
        ProfileListCloudSyncStateItemView(
            modifier = Modifier.fillMaxWidth(),
            cloudSyncState = CloudSyncState.LoggedInDisableCloudSync(isTurnOnEnable = true),
            onLoginClick = {},
            onEnableCloudSyncClick = {},
            onDisableCloudSyncClick = {},
            onRetryClick = {},
            onDisableRetryClick = {},
        )
        // A fixed last-sync time keeps the rendered timestamp the same on every preview run
        // instead of depending on the current clock.
        ProfileListCloudSyncStateItemView(
            modifier = Modifier.fillMaxWidth(),
            cloudSyncState = CloudSyncState.Synced(
                lastSyncTime = LocalDateTime(2024, 6, 1, 12, 0, 0)
            ),
            onLoginClick = {},
            onEnableCloudSyncClick = {},
            onDisableCloudSyncClick = {},
            onRetryClick = {},
            onDisableRetryClick = {},
        )
    }
}
