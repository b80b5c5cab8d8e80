/*
 * Toggles the more-options menu for one game profile. If any profile's menu is open, the tap just
 * closes it and returns. Only when no menu is open does it record this profile as the open one.
 */
package com.galrifen.jbl.feature.userprofile.screen

import androidx.compose.runtime.MutableState
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem
import timber.log.Timber

internal class GameMoreClickHandler(
    private val profile: UserProfileItem,
    private val currentProfileMoreOptions: MutableState<UserProfileItem?>,
) : () -> Unit {
    override fun invoke() {
        Timber.tag("ProfileListScreen").d("game onMoreClick")
        if (currentProfileMoreOptions.value != null) {
            currentProfileMoreOptions.value = null
            return
        }
        currentProfileMoreOptions.value = profile
    }
}
