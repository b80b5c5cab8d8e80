/*
 * Handles the delete action on one profile. It clears the shared more-options state and then hands
 * its bound profile to the delete callback.
 */
package com.galrifen.jbl.feature.userprofile.screen

import androidx.compose.runtime.MutableState
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem

internal class CustomDeleteClickHandler(
    private val onDeleteClick: (UserProfileItem) -> Unit,
    private val profile: UserProfileItem,
    private val currentProfileMoreOptions: MutableState<UserProfileItem?>,
) : () -> Unit {
    override fun invoke() {
        currentProfileMoreOptions.value = null
        onDeleteClick(profile)
    }
}
