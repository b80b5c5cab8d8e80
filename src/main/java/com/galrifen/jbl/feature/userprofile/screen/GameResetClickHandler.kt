/*
 * Handles the reset action on one game profile. It clears the shared more-options state, then
 * hands its bound profile to the reset callback.
 */
package com.galrifen.jbl.feature.userprofile.screen

import androidx.compose.runtime.MutableState
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem

internal class GameResetClickHandler(
    private val onResetClick: (UserProfileItem) -> Unit,
    private val profile: UserProfileItem,
    private val currentProfileMoreOptions: MutableState<UserProfileItem?>
) : () -> Unit {
    override fun invoke() {
        currentProfileMoreOptions.value = null
        onResetClick(profile)
    }
}
