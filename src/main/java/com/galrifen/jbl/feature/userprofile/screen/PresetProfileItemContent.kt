/*
 * Renders one row of a lazy list of preset profiles: it takes the item at the given index and
 * derives the switch, action and reset flags for the row view. Its callbacks write to MutableState
 * holders shared with the caller. currentProfileMoreOptions holds the one item whose options menu
 * is open, and showConfirmDialog with switchUserProfileItem asks the caller for a confirmation.
 * Each menu action clears currentProfileMoreOptions before calling its handler.
 */
package com.galrifen.jbl.feature.userprofile.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.feature.userprofile.model.UserProfileItem
import com.galrifen.jbl.feature.userprofile.view.ProfileListPresetProfileItemView
import com.galrifen.jbl.feature.userprofile.viewmodel.ProfileListViewModel

/**
 * Has the composable LazyItemScope.(Int) -> Unit function type, so it can be used as item content.
 * Unlike the custom row, it holds no delete or edit state and takes a reset handler instead.
 */
internal class PresetProfileItemContent(
    private val items: List<UserProfileItem>,
    private val state: ProfileListViewModel.UiState.Success,
    private val isMaxCount: Boolean,
    private val onSwitchProfileSave: (UserProfileItem)->Unit,
    private val onDiscardChanges: (UserProfileItem)->Unit,
    private val onItemClick: (UserProfileItem)->Unit,
    private val onCopyClick: (UserProfileItem)->Unit,
    private val onResetClick: (UserProfileItem)->Unit,
    private val onSaveSyncClick:  () -> Unit,
    private val onShowSnackbar: (String) -> Unit,
    private val currentProfileMoreOptions: MutableState<UserProfileItem?>,
    private val showConfirmDialog: MutableState<Boolean>,
    private val switchUserProfileItem: MutableState<UserProfileItem?>
): @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {

        // The index must lie within items, or the lookup throws.
        val item = items[index]
        val isItemMoreOptionsPopupVisible = currentProfileMoreOptions.value?.id == item.id
        val isCurrentProfile = item.id == state.currentProfile.id
        // Same rule as for custom rows: a current profile with unsaved changes, or any row once
        // isMaxCount is true, gets false.
        val isActionsEnabled = if(isCurrentProfile) {
            !state.allowSave && !isMaxCount
        } else {
            !isMaxCount
        }
        // Reset shows for every preset copy, whether or not it is selected. For any other preset
        // it shows only on the current profile while allowSave is true. Example: a preset that is
        // neither a copy nor current gets false even when allowSave is true.
        val hasUnsavedChange = if(item.isPresetCopy) {
            true
        } else {
            state.allowSave && isCurrentProfile
        }

        ProfileListPresetProfileItemView(
            profile = item,
            isSwitchEnabled = isCurrentProfile,
            isActionEnabled = isActionsEnabled,
            isResetVisible = hasUnsavedChange,
            isAlreadySaved = isItemMoreOptionsPopupVisible,
            isSaveAllowed = state.allowSave,
            onSwitchSave =  { _ ->
                // Hide current more options menu
                currentProfileMoreOptions.value = null
                if (isCurrentProfile) {
                    if (state.allowSave) {
                        // Current profile with unsaved changes: ask for confirmation
                        // The flag and the pending item are set together, so the dialog always has
                        // the item it acts on.
                        showConfirmDialog.value = true
                        switchUserProfileItem.value = item
                    } else {
                        // With no pending changes there is nothing to confirm, so onDiscardChanges
                        // is called directly.
                        onDiscardChanges(item)
                    }
                } else {
                    onItemClick(item) // Perform the actual profile switch
                }
            },
            onMoreOptionsVisibility = {
                // Hide the more options menu if it is already open for this item
                if (currentProfileMoreOptions.value?.id == item.id) {
                    currentProfileMoreOptions.value = null
                } else {
                    // Stores this item as the single open menu, which closes whichever row had it
                    // before.
                    currentProfileMoreOptions.value = item
                }
            },
            onCopyAction = {
                // Hide current more options menu
                currentProfileMoreOptions.value = null
                onCopyClick(item)
            },
            onResetAction = {
                // Hide current more options menu
                currentProfileMoreOptions.value = null
                onResetClick(item)
            },
            onSaveAction = {
                // Hide current more options menu
                currentProfileMoreOptions.value = null
                onSaveSyncClick()
            },
            onShowSnackbar = onShowSnackbar,
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .padding(horizontal = 16.dp)
        )
    }
}
