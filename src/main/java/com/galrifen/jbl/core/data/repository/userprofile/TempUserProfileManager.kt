package com.galrifen.jbl.core.data.repository.userprofile

import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.temp.TempUserProfile
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonElement

/**
 * Works on a temporary copy of the user profile, which is kept apart from the stored one.
 * resetTempUserProfile puts it back to a given local profile.
 */
interface TempUserProfileManager {

    /**
     * Null until init has read or created the temporary profile.
     */
    val tempUserProfile: StateFlow<TempUserProfile?>

    suspend fun init()

    /**
     * save temp to preference data store
     */
    suspend fun saveTempUserProfile(
        newTempUserProfile: TempUserProfile,
        saveLocal: Boolean = true,
    ): TempUserProfile

    /**
     * get temp
     */
    suspend fun getTempUserProfile(): TempUserProfile?

    /**
     * update or Add profile base config
     */
    suspend fun updateProfileBaseConfig(
        deferred: CompletableDeferred<Boolean>? = null,
        id: String, name: String?, color: UInt?,
    )

    /**
     * reset temp user profile to local user Profile
     */
    suspend fun resetTempUserProfile(localUserProfile: UserProfile)

    /**
     * pid selects the device entry in the temporary profile; the map holds that device's values as
     * JsonElement.
     */
    suspend fun getDevice(pid: String): Map<String, JsonElement>?

    /**
     * Returns null when no property is stored under key for device pid.
     */
    suspend fun getProperty(pid: String, key: String): Property?

    suspend fun updateOrAddProperty(pid: String, key: String, value: JsonElement)

    /**
     * Removes a property by the same pid and key pair that getProperty reads.
     */
    suspend fun delProperty(pid: String, key: String)

    /**
     * Device settings are read through their own call, apart from the profile properties read by
     * getProperty.
     */
    suspend fun getDeviceSettingsProperty(pid: String, key: String): Property?

    suspend fun updateDeviceSetting(pid: String, key: String, value: JsonElement)

}
