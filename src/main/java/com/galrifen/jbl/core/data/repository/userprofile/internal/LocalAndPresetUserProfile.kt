/*
 * Pairs a locally cached profile with the preset profile into one LocalAndPresetData holder,
 * keeping argument order.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile

private fun localAndPresetUserProfile(
    localerCache: UserProfile,
    presetUserProfile: UserProfile,
): UserProfileRepositoryImpl.LocalAndPresetData {
    return UserProfileRepositoryImpl.LocalAndPresetData(localerCache, presetUserProfile)
}
