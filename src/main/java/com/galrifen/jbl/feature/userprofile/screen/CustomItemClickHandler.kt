/*
 * Decides what a tap on a profile row does. If any more-options menu is open, the tap only closes
 * it, and a tap on the already selected row does nothing. Otherwise, when the state allows saving,
 * the handler either raises the confirm dialog with the tapped item stored for later, or applies
 * the stored auto-save or auto-discard choice. When saving is not allowed, it switches straight
 * away.
 */
package com.galrifen.jbl.feature.userprofile.screen

import androidx.compose.runtime.MutableState
import com.galrifen.jbl.core.model.data.UserProfileConfig
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem
import com.galrifen.jbl.feature.userprofile.viewmodel.ProfileListViewModel
import timber.log.Timber

internal class CustomItemClickHandler(
    private val selected: Boolean,
    private val state: ProfileListViewModel.UiState.Success,
    private val onSwitchProfileSave: (UserProfileItem) -> Unit,
    private val profile: UserProfileItem,
    private val onDiscardChanges: (UserProfileItem) -> Unit,
    private val onItemClick: (UserProfileItem) -> Unit,
    private val currentProfileMoreOptions: MutableState<UserProfileItem?>,
    private val showConfirmDialog: MutableState<Boolean>,
    private val switchUserProfileItem: MutableState<UserProfileItem?>,
) : (UserProfileItem) -> Unit {
    override fun invoke(it: UserProfileItem) {
        Timber.tag("ProfileListScreen").d("custom onItemClick")
        // An open menu swallows the tap, so the user needs a second tap to switch profiles.
        if (currentProfileMoreOptions.value != null) {
            currentProfileMoreOptions.value = null
            return
        }
        if (selected) {
            return
        }
        // With unsaved changes, either ask the user or apply the stored save/discard choice
        if (state.allowSave) {
            // When showSwitchingTips is true, the dialog is shown whatever value
            // switchingTipsState holds.
            if (state.showSwitchingTips) {
                showConfirmDialog.value = true
                // The dialog path stores the tapped item passed in, while the save, discard and
                // plain-switch paths use the bound profile.
                switchUserProfileItem.value = it
            } else {
                when (state.switchingTipsState) {
                    UserProfileConfig.SwitchingTipsState.Show -> {
                        showConfirmDialog.value = true
                        switchUserProfileItem.value = it
                    }
                    UserProfileConfig.SwitchingTipsState.AutoSave -> {
                        onSwitchProfileSave(profile)
                    }
                    UserProfileConfig.SwitchingTipsState.AutoDiscard -> {
                        onDiscardChanges(profile)
                    }
                }
            }
        } else {
            onItemClick(profile)
        }
    }
}
