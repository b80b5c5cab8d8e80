/*
 * Shows ProfileListRecentlyUsedItemView in the IDE preview with a fixed list of two custom
 * profiles and do-nothing callbacks, under the preview setups that @ThemePreviews declares.
 */
package com.galrifen.jbl.feature.userprofile.view.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.feature.userprofile.model.ProfileType
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem
import com.galrifen.jbl.feature.userprofile.view.ProfileListRecentlyUsedItemView
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@ThemePreviews
@Composable
private fun ProfileListRecentlyUsedItemViewPreview() {
    // Both items share the same colour and differ only in id and names; Color.Red.toArgb() gives
    // the signed Int 0xFFFF0000, and toUInt keeps the same bits as 4294901760.
    val data: ImmutableList<UserProfileItem> =
        persistentListOf(
            UserProfileItem(
                "00",
                false,
                false,
                ProfileType.Custom,
                null,
                Color.Red.toArgb().toUInt(),
                "Profile1",
                "Profile1",
                0L,
            ),
            UserProfileItem(
                "01",
                false,
                false,
                ProfileType.Custom,
                null,
                Color.Red.toArgb().toUInt(),
                "Profile2",
                "Profile2",
                0L,
            ),
        )
    // The two empty lambdas fill the view's callback parameters, so taps in the preview do
    // nothing.
    ProfileListRecentlyUsedItemView(
        data,
        {},
        {},
    )
}
