/*
 * Handles the edit action on one profile. It clears the more-options state, then sets the edit
 * state to an existing-profile request.
 */
package com.galrifen.jbl.feature.userprofile.screen

import androidx.compose.runtime.MutableState
import com.galrifen.jbl.feature.userprofile.model.EditProfile
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem

internal class CustomEditClickHandler(
    private val profile: UserProfileItem,
    private val currentProfileMoreOptions: MutableState<UserProfileItem?>,
    private val showEditProfile: MutableState<EditProfile?>,
) : () -> Unit {
    override fun invoke() {
        currentProfileMoreOptions.value = null
        // Only the profile's id goes into the edit request, not the whole item.
        showEditProfile.value = EditProfile.Existing(profile.id)
    }
}
