/*
 * Deletes a user-created profile through the repository and logs the result and the elapsed time;
 * preset profiles are skipped, and any exception is swallowed by runCatching.
 */
package com.galrifen.jbl.feature.userprofile.viewmodel

import com.galrifen.jbl.feature.userprofile.model.ProfileType
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem
import timber.log.Timber

suspend fun ProfileListViewModel.deleteProfileItem(profile: UserProfileItem) {
    runCatching {
        // 预设配置不能删除
        if (profile.profileType == ProfileType.Preset) {
            // This return is non-local and leaves deleteProfileItem itself from inside the inline
            // runCatching lambda, so nothing is logged for presets.
            return
        }
        val start = System.currentTimeMillis()
        val result = userProfileRepository.deleteProfileAndSetDevice(profile.id)
        Timber.tag("ProfileListViewModel").d("deleteProfile: result=%s, exec time=%sms", result, System.currentTimeMillis() - start)
    }
}
