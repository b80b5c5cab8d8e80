/*
 * Declares the preset-profile operations: a template built on demand, the preset and remote preset
 * profiles as observable state, loading and setting them, and turning profile items into device
 * settings. Both StateFlows are nullable, so readers must handle the null case.
 */
package com.galrifen.jbl.core.data.repository.userprofile

import com.galrifen.jbl.core.data.repository.userprofile.internal.PresetUserProfileManagerImpl
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import kotlinx.coroutines.flow.StateFlow

interface PresetUserProfileManager {


    /**
     * Lazy, so the template ProfileItem is built only on the first read of value and then reused.
     */
    val templateUserProfile: Lazy<ProfileItem>

    /**
     * Preset User Profile
     */
    val userPresetProfile: StateFlow<UserProfile?>

    /**
     * Uses the account module's ProfileItem, not the userprofile model ProfileItem imported above,
     * even though both types have the same name.
     */
    val remotePresetProfile: StateFlow<com.galrifen.jbl.core.account.model.ProfileItem?>

    /**
     * Load Remote User Profile file to memory
     */
    suspend fun loadPresetUserprofile()


    suspend fun setRemotePresetUserProfile(remotePresetProfile: com.galrifen.jbl.core.account.model.ProfileItem)


    /**
     * read, write setting to user_profile(preset and custom)
     */
    suspend fun createDeviceSettings(allProfileItems: List<ProfileItem>): List<PresetUserProfileManagerImpl.DeviceSettingItem>


}
