/*
 * Handles the save-and-sync action. It clears the open more-options entry, then calls the
 * no-argument callback, so no profile is passed along.
 */
package com.galrifen.jbl.feature.userprofile.screen

import androidx.compose.runtime.MutableState
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem

internal class CustomSaveSyncClickHandler(
    private val onSaveSyncClick: () -> Unit,
    private val currentProfileMoreOptions: MutableState<UserProfileItem?>
) : () -> Unit {
    override fun invoke() {
        currentProfileMoreOptions.value = null
        onSaveSyncClick()
    }
}
