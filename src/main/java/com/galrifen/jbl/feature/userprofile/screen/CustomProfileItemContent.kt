/*
 * Renders one row of a lazy list of custom profiles: it takes the item at the given index and
 * turns the screen state into enabled and visible flags for the row view. The row's callbacks
 * write to MutableState holders shared with the caller. currentProfileMoreOptions holds the one
 * item whose options menu is open; showConfirmDialog with switchUserProfileItem, and
 * showEditProfile, ask the caller to show a dialog or the editor. Every menu action clears
 * currentProfileMoreOptions before it runs, so no menu stays open after an action.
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
import com.galrifen.jbl.feature.userprofile.view.ProfileListCustomProfileItemView
import com.galrifen.jbl.feature.userprofile.viewmodel.ProfileListViewModel

/**
 * Implements the composable LazyItemScope.(Int) -> Unit function type, so an instance can be
 * passed where an item content lambda is expected. All inputs are fixed at construction and read
 * again on each invoke.
 */
internal class CustomProfileItemContent(
    private val items: List<UserProfileItem>,
    private val state: ProfileListViewModel.UiState.Success,
    private val isMaxCount: Boolean,
    private val customProfiles: List<UserProfileItem>,
    private val onSwitchProfileSave: (UserProfileItem)->Unit,
    private val onDiscardChanges: (UserProfileItem)->Unit,
    private val onItemClick: (UserProfileItem)->Unit,
    private val onCopyClick: (UserProfileItem)->Unit,
    private val onDeleteClick: (UserProfileItem)->Unit,
    private val onSaveSyncClick:  () -> Unit,
    private val onShowSnackbar: (String) -> Unit,
    private val currentProfileMoreOptions: MutableState<UserProfileItem?>,
    private val showConfirmDialog: MutableState<Boolean>,
    private val switchUserProfileItem: MutableState<UserProfileItem?>,
    private val showEditProfile: MutableState<UserProfileItem?>
): @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {

        // The index must lie within items, or the list lookup throws IndexOutOfBoundsException.
        val item = items[index]
        // Compared by id, so only the row whose id matches the stored item sees true.
        val isItemMoreOptionsPopupVisible = currentProfileMoreOptions.value?.id == item.id
        val isCurrentProfile = item.id == state.currentProfile.id
        // Example: the current profile with unsaved changes (allowSave true) gets false even below
        // the maximum count. Any other row is enabled only while isMaxCount is false.
        val isActionsEnabled = if(isCurrentProfile) {
            !state.allowSave && !isMaxCount
        } else {
            !isMaxCount
        }
        // With exactly one custom profile this is false; two or more give true.
        val canDelete = customProfiles.size > 1
        ProfileListCustomProfileItemView(
            profile = item,
            isSwitchEnabled = isCurrentProfile,
            isActionEnabled = isActionsEnabled,
            isDeleteVisible = isCurrentProfile,
            canDelete = canDelete,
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
                        // There are no unsaved changes, so the switch action on the current
                        // profile goes straight to onDiscardChanges without the confirmation
                        // dialog.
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
                    // The holder keeps a single item, so opening this row's menu replaces any
                    // other row's open item and at most one menu is open.
                    currentProfileMoreOptions.value = item
                }
            },
            onDoneAction = {
                // Hide current more options menu
                currentProfileMoreOptions.value = null
                // Show Edit menu
                showEditProfile.value = item
            },
            onCopyAction = {
                // Hide current more options menu
                currentProfileMoreOptions.value = null
                onCopyClick(item)
            },
            onDeleteAction = {
                // Hide current more options menu
                currentProfileMoreOptions.value = null
                onDeleteClick(item)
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
