/*
 * Declares reading and editing of the user's profile set. Profiles are addressed by profileId,
 * each profile holds per-device maps keyed by pid, and each property within a map is addressed by
 * key. The current profile set and the preset profile are exposed as StateFlows. A separate
 * per-product device-setting layer sits outside the profiles. Lookups that can miss return
 * nullable results, but getDevice and getProductDeviceSetting always return a non-null map.
 */
package com.galrifen.jbl.core.data.repository.userprofile

import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

interface UserProfileManager {

    /**
     * init user profile
     */
    suspend fun initUserProfile()

    /**
     * Available User Profile
     */
    val userProfile: StateFlow<UserProfile>

    /**
     * Lazy, so the template ProfileItem is built on the first read and reused after that.
     */
    val templateUserProfile: Lazy<ProfileItem>

    /**
     * Preset User Profile
     */
    val userPresetProfile: StateFlow<UserProfile?>

    suspend fun setRemotePresetUserProfile(remotePresetProfile: com.galrifen.jbl.core.account.model.ProfileItem)

    /**
     * save user profile to preference data store, and write setting to device
     * @param saveLocal true: save to local, false: don't save
     */
    suspend fun saveUserProfile(newUserProfile: UserProfile, saveLocal: Boolean = true): UserProfile


    /**
     * Returns a non-null ProfileItem, unlike the nullable lookups by id that follow.
     */
    suspend fun getActiveProfile(): ProfileItem

    /**
     * May return null, so callers must handle the case where no custom profile matches profileId.
     */
    suspend fun getCustomProfile(profileId: String): ProfileItem?

    suspend fun getProfile(profileId: String): ProfileItem?

    suspend fun getActiveProperty(key: String, pid: String): Property?
    suspend fun getProperty(profileId: String, pid: String, key: String): Property?
    suspend fun updateOrAddProperty(profileId: String, pid: String, key: String, value: JsonElement?)
    suspend fun removeProperty(profileId: String, pid: String, key: String)

    /**
     * Returns only the active profile id, while getActiveProfile returns the full ProfileItem.
     */
    suspend fun getActivityProfileId(): String

    suspend fun updateActiveProfileGuid(profileId: String)

    /**
     * Takes a ready-made ProfileItem, while addCustomProfile builds one from an id, a name and a
     * color.
     */
    suspend fun addProfile(profileItem: ProfileItem)
    suspend fun addCustomProfile(profileId: String, profileName: String, color: UInt)
    suspend fun removeCustomProfile(profileId: String)
    /**
     * Resets a preset profile by its id; custom profiles are removed with removeCustomProfile
     * instead.
     */
    suspend fun resetPresetProfile(profileId: String)

    suspend fun updateProfile(profileId: String, profileName: String, color: UInt)

    /**
     * [sourceProfileId] source profile id
     */
    fun findSourceProfile(sourceProfileId: String): ProfileItem?

    suspend fun getDevice(profileId: String, pid: String): Map<String, JsonElement>

    /**
     * 是否为内置预设配置文件
     */
    suspend fun isPresetProfile(profileId: String): Boolean


    /**
     * Device settings here are per product and kept outside any profile; this returns every map,
     * and the next two calls narrow the result to one pid and then one key.
     */
    suspend fun getDeviceSetting(): List<Map<String, JsonElement>>
    suspend fun getProductDeviceSetting(pid: String): Map<String, JsonElement>
    suspend fun getProductDeviceSettingProperty(key: String, pid: String): Property?
    suspend fun updateProductDeviceSetting(pid: String, key: String, value: JsonElement?)

    /**
     * Exposes the Json configuration so callers can encode and decode the JsonElement values used
     * by this interface.
     */
    val json: Json
}
