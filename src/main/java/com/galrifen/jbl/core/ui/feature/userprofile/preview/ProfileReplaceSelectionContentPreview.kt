/*
 * Renders ProfileReplaceSelectionContent inside QuantumTheme with one local and one remote profile
 * item and empty callbacks, so the screen can be shown without real data.
 */
package com.galrifen.jbl.core.ui.feature.userprofile.preview

import androidx.compose.runtime.Composable

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.feature.userprofile.ProfileReplaceSelectionContent
import com.galrifen.jbl.core.ui.feature.userprofile.UserProfileSelectionItem
import com.galrifen.jbl.core.ui.feature.userprofile.UserProfileType

/**
 * the preview of the [ProfileReplaceSelectionContent].
 */
@ThemePreviews
@Composable
private fun ProfileReplaceSelectionContentPreview() {
    // The wrapper applies the app's theme to the content below.
    QuantumTheme {
        // The remote item's lastModified is exactly one day (86,400,000 ms) after the local one's,
        // so the two profiles show different timestamps.
        ProfileReplaceSelectionContent(
            onDismissRequest = {},
            localProfile = UserProfileSelectionItem(
                type = UserProfileType.Local,
                lastModified = 1688972400000L, // 2023-07-10 07:00:00 UTC
            ),
            remoteProfile = UserProfileSelectionItem(
                type = UserProfileType.Remote,
                lastModified = 1689058800000L, // 2023-07-11 07:00:00 UTC
            ),
            onConfirmClick = {},
        )
    }
}
