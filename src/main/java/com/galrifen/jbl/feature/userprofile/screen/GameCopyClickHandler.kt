/*
 * Handles the copy action on one game profile. It first clears the shared more-options state, then
 * passes its bound profile to the copy callback.
 */
package com.galrifen.jbl.feature.userprofile.screen

import androidx.compose.runtime.MutableState
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem
import timber.log.Timber

internal class GameCopyClickHandler(
    private val onCopyClick: (UserProfileItem) -> Unit,
    private val profile: UserProfileItem,
    private val currentProfileMoreOptions: MutableState<UserProfileItem?>,
) : () -> Unit {
    override fun invoke() {
        Timber.tag("ProfileListScreen").d("game onCopyClick")
        // This is cleared before the callback runs, so the more-options state is already null by
        // the time the callback starts.
        currentProfileMoreOptions.value = null
        onCopyClick(profile)
    }
}
