/*
 * Builds the profile list's Success UI state from eight combined values, cast by position, and
 * emits it. Ordinary profiles are sorted by position and then id. Presets and preset copies follow
 * them in repository order.
 */
package com.galrifen.jbl.feature.userprofile.viewmodel

import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleUserProfile
import com.galrifen.jbl.core.model.data.UserProfileConfig
import com.galrifen.jbl.feature.userprofile.model.CloudSyncState
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ProfileListViewModel.UiState.Success>.emitUiState(it: Array<Any?>) {
    val busy = it[0] as Boolean
    val replaceProfile = it[1] as ProfileListViewModel.ReplaceProfile?
    val cloudSyncState = it[2] as CloudSyncState
    @Suppress("UNCHECKED_CAST")
    val bioIdList = it[3] as List<String>
    val profile = it[4] as SimpleUserProfile
    val showSwitchTips = it[5] as Boolean
    val switchTipsState = it[6] as UserProfileConfig.SwitchingTipsState
    val showSecondaryFixBtn = it[7] as Boolean
    // These items are reversed before they are emitted, so the last entry of the repository's list
    // is shown first.
    val recentlyProfileItems = profile.recentlyProfileItems.map { it.toUserProfileItem() }
    // Keeps only presets and preset copies and skips everything else, preserving the repository's
    // order.
    val presetProfileItems = profile.profileItems.mapNotNull {
        if (!it.isPreset && !it.isPresetCopy) {
            return@mapNotNull null
        }
        // Preset copies get a trailing backtick on their name while the secondary fix button is shown
        val presetCopyProfile = if (showSecondaryFixBtn && it.isPresetCopy) {
            it.copy(name = "${it.name}`")
        } else {
            it
        }
        presetCopyProfile.toUserProfileItem()
    }
    // Sort example: (position 2, id 5), (1, 9), (1, 3) become ids 3, 9, 5; the preset list is
    // appended afterwards unsorted.
    val commonProfileItems = profile.profileItems.filter { !it.isPreset && !it.isPresetCopy }.map { it.toUserProfileItem() }.sortedWith(
        compareBy<UserProfileItem> { it.position }.thenBy { it.id },
    ) + presetProfileItems
    // Save is offered only when no operation is busy and the profile differs from its stored copy.
    val shouldShowSave = !busy && !profile.isSame
    emit(
        ProfileListViewModel.UiState.Success(
            busy, cloudSyncState, profile.selectedProfileItem, commonProfileItems.toImmutableList(),
            recentlyProfileItems.reversed().toImmutableList(),
            shouldShowSave,
            showSwitchTips,
            switchTipsState,
            replaceProfile,
            bioIdList.toPersistentList(),
        ),
    )
}
