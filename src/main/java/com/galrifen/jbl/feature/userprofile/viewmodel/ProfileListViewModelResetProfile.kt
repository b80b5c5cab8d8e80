/*
 * Resets a preset profile through the repository; other items are ignored, and thrown exceptions
 * are discarded.
 */
package com.galrifen.jbl.feature.userprofile.viewmodel

import com.galrifen.jbl.feature.userprofile.model.UserProfileItem

suspend fun ProfileListViewModel.resetProfileItem(profile: UserProfileItem) {
    if (!profile.isPreset) return
    runCatching {
        userProfileRepository.resetPresetProfileItem(profile.id)
    }
}
