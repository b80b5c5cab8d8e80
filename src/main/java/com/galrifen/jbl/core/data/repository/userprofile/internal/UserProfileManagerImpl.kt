/*
 * Holds the local user profile in a StateFlow and mirrors it to a JSON file under the app's files
 * dir. initUserProfile must run first: it loads the presets, then reads the file or builds and
 * writes a new profile from them. Until then, userProfile holds a placeholder with default ids and
 * no profiles. Mutations go through update, which takes the mutex, applies a transform to the
 * current value and calls saveUserProfile to write the file and publish. Reads take
 * _userProfile.value without the lock, and preset data comes from presetUserProfileManager.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import android.app.Application
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.repository.userprofile.PresetUserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.getDeviceMap
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.getDeviceSettingsMap
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.helper.toContent
import com.galrifen.jbl.core.data.repository.userprofile.helper.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.updateProfileProperty
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileColor
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileName
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.model.SelectedProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber
import com.galrifen.jbl.core.account.model.ProfileItem as RemoteProfileItem

/**
 * The Json the profile managers read and write their files with: unknown keys are skipped,
 * defaults are written and null properties left out.
 */
@Single
fun provideUserProfileManagerJsonConfig() = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    explicitNulls = false
}

/**
 * Keeps the local user profile (presets and custom profiles, the selected one and the device
 * settings) in userprofile/local_user_profile.json. The first init builds it from the presets.
 */
@Single(binds = [UserProfileManager::class])
internal class UserProfileManagerImpl(
    private val application: Application,
    @Qualifier(IODispatcher::class) private val ioDispatcher: CoroutineDispatcher,
    private val presetUserProfileManager: PresetUserProfileManager,
    override val json: Json = provideUserProfileManagerJsonConfig(),
) : UserProfileManager {

    /**
     * A getter, so the tag is applied on each log call.
     */
    private val logger get() = Timber.tag("UserProfileManager")

    /**
     * The directory is created when the manager is constructed, on the thread that builds it.
     */
    private val fileDir = File(application.filesDir, USERPROFILE_DIR).apply {
        if (!exists()) mkdirs()
    }
    private val localFile = File(fileDir, LOCAL_USERPROFILE_FILE_NAME)

    /** Serializes the read-modify-write of the local profile. */
    private val mutex = Mutex()

    /**
     * Placeholder with no profiles; getActiveProfile answers from the template until
     * initUserProfile replaces it.
     */
    private val _userProfile = MutableStateFlow(
        UserProfile(
            customerId = DEFAULT_CUSTOMER_ID,
            selectedProfile = SelectedProfile(0L, DEFAULT_PROFILE_ID),
        ),
    )
    override val userProfile: StateFlow<UserProfile> = _userProfile.asStateFlow()

    /**
     * Both preset values are the preset manager's own objects, not copies.
     */
    override val templateUserProfile: Lazy<ProfileItem> = presetUserProfileManager.templateUserProfile

    override val userPresetProfile: StateFlow<UserProfile?> = presetUserProfileManager.userPresetProfile

    /**
     * Presets load first because newLocalUserProfile reads userPresetProfile.
     */
    override suspend fun initUserProfile() = withContext(ioDispatcher) {
        mutex.withLock {
            presetUserProfileManager.loadPresetUserprofile()
            // A missing file gives null. A read or parse failure is logged and also treated as
            // null, so an unreadable file is overwritten with a fresh profile.
            val local = runCatching {
                if (localFile.exists()) json.decodeFromString<UserProfile>(localFile.readText()) else null
            }.onFailure { logger.e(it, "initUserProfile: cannot read %s", localFile.name) }.getOrNull()
            // The file is written only when the profile is newly built.
            val profile = local ?: newLocalUserProfile().also { write(it) }
            logger.d("initUserProfile: created=%s, profiles=%s", local == null, profile.profileItems.size)
            _userProfile.value = profile
        }
    }

    /**
     * The presets as they are shipped, selected as the preset manager selects them.
     */
    private fun newLocalUserProfile(): UserProfile {
        // When no presets are loaded, the profile starts with no items or device settings and
        // selects DEFAULT_PROFILE_ID.
        val presets = userPresetProfile.value
        val time = getCurrentTime()
        return UserProfile(
            customerId = DEFAULT_CUSTOMER_ID,
            updateTime = time,
            selectedProfile = SelectedProfile(time, presets?.selectedProfile?.id ?: DEFAULT_PROFILE_ID),
            profileItems = presets?.profileItems.orEmpty(),
            deviceSettings = presets?.deviceSettings.orEmpty(),
        )
    }

    /**
     * Reloads after setting the remote preset so userPresetProfile reflects it. The local profile
     * and the mutex are not touched.
     */
    override suspend fun setRemotePresetUserProfile(remotePresetProfile: RemoteProfileItem) {
        presetUserProfileManager.setRemotePresetUserProfile(remotePresetProfile)
        presetUserProfileManager.loadPresetUserprofile()
    }

    /**
     * This does not take the mutex; update holds it around its call. With saveLocal false, only
     * the flow changes. A failing write throws before the flow is updated, so the published value
     * stays the old one.
     */
    override suspend fun saveUserProfile(newUserProfile: UserProfile, saveLocal: Boolean): UserProfile =
        withContext(ioDispatcher) {
            if (saveLocal) write(newUserProfile)
            _userProfile.value = newUserProfile
            newUserProfile
        }

    /**
     * Replaces the whole file on each save.
     */
    private fun write(userProfile: UserProfile) {
        localFile.writeText(json.encodeToString(UserProfile.serializer(), userProfile))
    }

    /**
     * Applies [transform] to the current profile and saves the result.
     */
    private suspend fun update(transform: (UserProfile) -> UserProfile) {
        // The transform runs on the calling dispatcher under the lock; only the save moves to IO.
        // The result is saved even when the transform returns the profile unchanged.
        mutex.withLock { saveUserProfile(transform(_userProfile.value)) }
    }

    /**
     * Replaces the profile with the same id, or appends it.
     */
    private fun UserProfile.withProfile(profileItem: ProfileItem): UserProfile {
        // For ids [a, b], an item with id b replaces index 1, while id c is appended to give [a,
        // b, c]. Either way the profile's updateTime is bumped.
        val items = profileItems.toMutableList()
        val index = items.indexOfFirst { it.profileId == profileItem.profileId }
        if (index >= 0) items[index] = profileItem else items.add(profileItem)
        return copy(updateTime = getCurrentTime(), profileItems = items)
    }

    /**
     * A selected id that no longer names a profile falls back to the last profile.
     */
    override suspend fun getActiveProfile(): ProfileItem {
        // Falls back in order: the selected id, then the last profile, then the template when
        // there are no profiles.
        val profile = _userProfile.value
        return profile.profileItems.find { it.profileId == profile.selectedProfile.id }
            ?: profile.profileItems.lastOrNull()
            ?: templateUserProfile.value
    }

    /**
     * Gives null for any preset id, even one held in the local profile.
     */
    override suspend fun getCustomProfile(profileId: String): ProfileItem? =
        if (isPresetProfile(profileId)) null else getProfile(profileId)

    override suspend fun getProfile(profileId: String): ProfileItem? =
        _userProfile.value.profileItems.find { it.profileId == profileId }

    /**
     * Looks in the active profile's device entries for this pid.
     */
    override suspend fun getActiveProperty(key: String, pid: String): Property? =
        getActiveProfile().devices.getDeviceMap(pid)[key]?.let { Property(key, it) }

    override suspend fun getProperty(profileId: String, pid: String, key: String): Property? =
        getDevice(profileId, pid)[key]?.let { Property(key, it) }

    /**
     * A null value removes the property.
     */
    override suspend fun updateOrAddProperty(profileId: String, pid: String, key: String, value: JsonElement?) {
        // A null value is handed to removeProperty, which takes its own lock.
        if (value == null) {
            removeProperty(profileId, pid, key)
            return
        }
        // An unknown profile id returns the profile unchanged, which update still writes.
        update { profile ->
            val item = profile.profileItems.find { it.profileId == profileId } ?: return@update profile
            profile.withProfile(updateProfileProperty(item, pid, key, value).copy(updateTime = getCurrentTime()))
        }
    }

    override suspend fun removeProperty(profileId: String, pid: String, key: String) {
        // Only device entries whose KEY_NAME equals the pid's device id lose the key. Removing a
        // key that is absent leaves the entry as it was.
        val deviceId = pid.pid2DeviceId()
        update { profile ->
            val item = profile.profileItems.find { it.profileId == profileId } ?: return@update profile
            val devices = item.devices.map { if (it[KEY_NAME]?.toContent() == deviceId) it - key else it }
            profile.withProfile(item.copy(updateTime = getCurrentTime(), devices = devices))
        }
    }

    override suspend fun getActivityProfileId(): String = getActiveProfile().profileId

    /**
     * The id is not checked; an unknown id later makes getActiveProfile fall back.
     */
    override suspend fun updateActiveProfileGuid(profileId: String) {
        update { it.copy(selectedProfile = SelectedProfile(getCurrentTime(), profileId)) }
    }

    /**
     * A profile whose id already exists is replaced, not duplicated.
     */
    override suspend fun addProfile(profileItem: ProfileItem) {
        update { it.withProfile(profileItem) }
    }

    /**
     * The new profile has no device settings of its own; they come from the default template,
     * its source.
     */
    override suspend fun addCustomProfile(profileId: String, profileName: String, color: UInt) {
        // One timestamp serves creation, update, name and colour.
        val time = getCurrentTime()
        addProfile(
            ProfileItem(
                createTime = time,
                updateTime = time,
                profileId = profileId,
                sourceId = DEFAULT_PROFILE_ID,
                profileName = ProfileName(time, profileName),
                color = ProfileColor(time, color),
            ),
        )
    }

    /**
     * Presets cannot be removed.
     */
    override suspend fun removeCustomProfile(profileId: String) {
        // The check uses the loaded preset ids; while presets are not loaded, any id can be
        // removed.
        if (isPresetProfile(profileId)) return
        update { profile ->
            profile.copy(
                updateTime = getCurrentTime(),
                profileItems = profile.profileItems.filter { it.profileId != profileId },
            )
        }
    }

    /**
     * Puts the shipped preset back in place of the local one.
     */
    override suspend fun resetPresetProfile(profileId: String) {
        // An id that is not a loaded preset does nothing. A known one replaces the local copy
        // whole, dropping local edits.
        val preset = userPresetProfile.value?.profileItems?.find { it.profileId == profileId } ?: return
        update { it.withProfile(preset.copy(updateTime = getCurrentTime())) }
    }

    override suspend fun updateProfile(profileId: String, profileName: String, color: UInt) {
        // The time is taken before the lock, so it can be earlier than the moment of saving.
        val time = getCurrentTime()
        update { profile ->
            val item = profile.profileItems.find { it.profileId == profileId } ?: return@update profile
            profile.withProfile(
                item.copy(
                    updateTime = time,
                    profileName = ProfileName(time, profileName),
                    color = ProfileColor(time, color),
                ),
            )
        }
    }

    /**
     * The default id names the template; other ids are looked up among the presets, then the
     * local profiles.
     */
    override fun findSourceProfile(sourceProfileId: String): ProfileItem? = when (sourceProfileId) {
        // Presets win over local profiles that share an id. This reads the flows directly and does
        // not suspend.
        DEFAULT_PROFILE_ID -> templateUserProfile.value
        else -> userPresetProfile.value?.profileItems?.find { it.profileId == sourceProfileId }
            ?: _userProfile.value.profileItems.find { it.profileId == sourceProfileId }
    }

    /**
     * Gives an empty map when either the profile or the device is missing.
     */
    override suspend fun getDevice(profileId: String, pid: String): Map<String, JsonElement> =
        getProfile(profileId)?.devices?.getDeviceMap(pid) ?: emptyMap()

    /**
     * false while presets are not loaded.
     */
    override suspend fun isPresetProfile(profileId: String): Boolean =
        userPresetProfile.value?.profileItems?.any { it.profileId == profileId } == true

    override suspend fun getDeviceSetting(): List<Map<String, JsonElement>> = _userProfile.value.deviceSettings

    override suspend fun getProductDeviceSetting(pid: String): Map<String, JsonElement> =
        _userProfile.value.deviceSettings.getDeviceSettingsMap(pid)

    override suspend fun getProductDeviceSettingProperty(key: String, pid: String): Property? =
        getProductDeviceSetting(pid)[key]?.let { Property(key, it) }

    /**
     * A null value removes the setting; a product without settings gets an entry named after its
     * device id.
     */
    override suspend fun updateProductDeviceSetting(pid: String, key: String, value: JsonElement?) {
        // Entries are matched by KEY_NAME against the device id. If pid maps to "B" and there is
        // no entry for it, {name: "B", key: value} is appended. A null value with no entry appends
        // an entry holding only its name.
        val deviceId = pid.pid2DeviceId()
        update { profile ->
            val settings = profile.deviceSettings
            val index = settings.indexOfFirst { it[KEY_NAME]?.toContent() == deviceId }
            val setting = (if (index >= 0) settings[index] else mapOf(KEY_NAME to deviceId.toJsonElement()))
                .let { if (value == null) it - key else it + (key to value) }
            val newSettings = if (index >= 0) {
                settings.toMutableList().apply { this[index] = setting }
            } else {
                settings + setting
            }
            profile.copy(updateTime = getCurrentTime(), deviceSettings = newSettings)
        }
    }

    companion object {
        private const val LOCAL_USERPROFILE_FILE_NAME = "local_user_profile.json"
    }
}
