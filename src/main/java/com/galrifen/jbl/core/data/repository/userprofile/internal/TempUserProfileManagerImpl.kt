/*
 * Keeps a temporary user profile in memory and mirrors it to a JSON file under the app's files
 * directory. The profile holds device properties, device settings and base configs. init() must
 * run first: it loads the file, or builds a fresh profile seeded from the device settings in
 * local_user_profile.json; until it succeeds, getters return null and mutators log and return.
 * Each mutation reads the current snapshot, builds a copied list with the affected entry replaced
 * or appended, stamps that section's time and hands the result to saveTempUserProfile.
 * saveTempUserProfile encodes the profile, optionally writes it to disk, then publishes it through
 * the StateFlow.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import android.app.Application
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.repository.userprofile.TempUserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.helper.toContent
import com.galrifen.jbl.core.data.repository.userprofile.helper.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.temp.ProfileBaseConfig
import com.galrifen.jbl.core.data.repository.userprofile.model.temp.TempUserProfile
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber
import java.io.File
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId

/**
 * Registered with Koin as a single instance bound to the TempUserProfileManager interface.
 */
@Single(binds = [TempUserProfileManager::class])
internal class TempUserProfileManagerImpl(
    private val application: Application,
    private val json: Json = provideUserProfileManagerJsonConfig(),
    @Qualifier(IODispatcher::class) private val ioDispatcher: CoroutineDispatcher,
) : TempUserProfileManager {
    /**
     * Assigned in the init block; the temp file and the local profile file are both resolved
     * against it.
     */
    private val fileDir: File
    /**
     * Stays null until init() assigns it, so every read and mutation goes through this value.
     */
    private val _tempUserProfile = MutableStateFlow<TempUserProfile?>(null)
    override val tempUserProfile: StateFlow<TempUserProfile?> = _tempUserProfile.asStateFlow()

    init {
        // 确保目录存在
        fileDir = File(application.filesDir, "userprofile").apply {
            // Created at construction so later writes to the temp file do not fail for lack of a
            // parent directory.
            if (!exists()) mkdirs()
        }
    }

    /**
     * Falls back to the internal files directory when getExternalFilesDir returns null, for
     * example when external storage is unavailable.
     */
    val fileLogDir: File = File(application.getExternalFilesDir(null) ?: application.filesDir, "logs").apply {
        if (!exists()) mkdirs()
    }

    companion object {
        private const val TEMP_USERPROFILE_FILE_NAME = "temp_user_profile.json"
    }

    /**
     * If the existing file cannot be read or decoded, the exception is caught here.
     * readExistingProfile then never returns, so no new profile is created and the value stays
     * null.
     */
    override suspend fun init() {
        runCatching {
            val tempFile = getTempUserProfileFile()
            // A blank file is treated like a missing one, so a new profile is created and written.
            _tempUserProfile.value = if (tempFile.exists()) {
                // readExistingProfile returns null only for blank content, so a non-blank but
                // malformed file throws rather than being replaced.
                readExistingProfile(tempFile) ?: createNewProfile(tempFile)
            } else {
                createNewProfile(tempFile)
            }

            getLogger().d("init finish %s", TEMP_USERPROFILE_FILE_NAME)
        }.onFailure { error ->
            getLogger().e(error, "Failed to initialize user profile")
        }
    }

    /**
     * Returns null when the profile is not loaded, when no settings entry matches, or when that
     * entry lacks the key.
     */
    override suspend fun getDeviceSettingsProperty(pid: String, key: String): Property? {
        // Entries are matched on the stored KEY_NAME against pid.pid2DeviceId(), not the raw pid,
        // and the first match wins.
        return getTempUserProfile()
            ?.deviceSettings
            ?.firstOrNull { it[KEY_NAME]?.toContent() == pid.pid2DeviceId() }
            ?.get(key)
            ?.let { Property(key, it) }
    }

    override suspend fun getDevice(pid: String): Map<String, JsonElement>? {
        return getTempUserProfile()
            ?.devices
            ?.find {
                // Logs once per entry examined, so a list of three devices with no match produces
                // three log lines.
                getLogger().d("getDevice: pid=%s,  it[KEY_NAME]=%s", pid, it[KEY_NAME])
                it[KEY_NAME]?.toContent() == pid.pid2DeviceId()
            }
    }

    /**
     * Because the identifying KEY_NAME entry is an ordinary map key, asking for KEY_NAME returns
     * the stored device id.
     */
    override suspend fun getProperty(pid: String, key: String): Property? {
        return getDevice(pid)
            ?.get(key)
            ?.let { Property(key, it) }
    }

    override suspend fun delProperty(pid: String, key: String) {
        val tempProfile = getTempUserProfile() ?: run {
            getLogger().e("delProperty: tempUserProfile is null return")
            return
        }

        val devices = tempProfile.devices
        // With no matching device, an empty map is used; the map step below replaces nothing, but
        // devicesTime is still updated and the profile saved.
        val existingDevice = devices.find {
            it[KEY_NAME]?.toContent() == pid.pid2DeviceId()
        }?.toMutableMap() ?: mutableMapOf()

        // Removing KEY_NAME itself leaves the entry without its identifier, so later lookups by
        // this pid no longer find it.
        existingDevice.remove(key)

        val newTime = getCurrentTime()

        // Every matching entry is replaced by the same edited copy of the first match, so
        // duplicates become identical.
        val updatedDevices = devices.map {
            if (it[KEY_NAME]?.toContent() == pid.pid2DeviceId()) {
                existingDevice
            } else {
                it
            }
        }

        val newTempUserProfile = tempProfile.copy(
            devicesTime = newTime,
            devices = updatedDevices
        )

        saveTempUserProfile(newTempUserProfile)
        getLogger().d("delProperty: pid=%s, key=%s finish", pid, key)
    }


    /**
     * Upserts one key into the deviceSettings entry for this device, creating the entry when none
     * matches.
     */
    override suspend fun updateDeviceSetting(pid: String, key: String, value: JsonElement) {
        val tempProfile = getTempUserProfile() ?: run {
            getLogger().e("updateDeviceSetting: tempUserProfile is null return")
            return
        }

        val deviceSettings = tempProfile.deviceSettings
        val existingDevice = deviceSettings.find {
            it[KEY_NAME]?.toContent() == pid.pid2DeviceId()
        }?.toMutableMap() ?: mutableMapOf()

        val newDeviceSettings: List<Map<String, JsonElement>> = when {
            // pid exists
            deviceSettings.any { it[KEY_NAME]?.toContent() == pid.pid2DeviceId() } -> {
                deviceSettings.map {
                    if (it[KEY_NAME]?.toContent() == pid.pid2DeviceId()) {
                        // The shared copy is written inside the lambda, so each matching position
                        // receives the same updated map.
                        existingDevice[key] = value
                        existingDevice
                    } else {
                        it
                    }
                }
            }
            // pid not exists
            else -> {
                // The new entry is tagged with the device id so later lookups find it. For
                // example, two existing entries plus an unknown pid give three entries, the last
                // being {KEY_NAME: id, key: value}.
                existingDevice[KEY_NAME] = pid.pid2DeviceId().toJsonElement()
                existingDevice[key] = value
                deviceSettings + existingDevice
            }
        }

        val newTempProfile = tempProfile.copy(
            deviceSettingsTime = getCurrentTime(),
            deviceSettings = newDeviceSettings
        )

        saveTempUserProfile(newTempProfile)
    }

    override suspend fun updateOrAddProperty(pid: String, key: String, value: JsonElement) {
        val tempProfile = getTempUserProfile() ?: run {
            getLogger().e("updateOrAddProperty: tempUserProfile is null return")
            return
        }

        // Reads the current profile value again through getDevice, using the same matching rule as
        // the any() check below.
        val existingDevice = getDevice(pid)?.toMutableMap() ?: mutableMapOf()
        val devices = tempProfile.devices

        val newDevices: List<Map<String, JsonElement>> = when {
            // pid exists
            devices.any { it[KEY_NAME]?.toContent() == pid.pid2DeviceId() } -> {
                devices.map {
                    if (it[KEY_NAME]?.toContent() == pid.pid2DeviceId()) {
                        existingDevice[key] = value
                        existingDevice
                    } else {
                        it
                    }
                }
            }
            // pid not exists
            else -> {
                existingDevice[KEY_NAME] = pid.pid2DeviceId().toJsonElement()
                existingDevice[key] = value
                devices + existingDevice
            }
        }

        // Logs the size of the rebuilt list: it is unchanged when the pid already existed and one
        // larger when a new entry was appended.
        getLogger().d("updateOrAddProperty: newDevices.size=%s", newDevices.size)

        val newTempProfile = tempProfile.copy(
            devicesTime = getCurrentTime(),
            devices = newDevices
        )

        saveTempUserProfile(newTempProfile)

        getLogger().d(
            "updateOrAddProperty: pid=%s, key=%s, value=%s",
            pid.pid2DeviceId(),
            key,
            value,
        )
    }

    /**
     * The in-memory snapshot only; the file is never re-read here.
     */
    override suspend fun getTempUserProfile(): TempUserProfile? = _tempUserProfile.value

    override suspend fun saveTempUserProfile(
        newTempUserProfile: TempUserProfile,
        saveLocal: Boolean
    ): TempUserProfile {
        // Encoding happens first, so a serialization failure throws before either the file or the
        // StateFlow changes.
        val jsonString = json.encodeToString(newTempUserProfile)
        if (saveLocal) {
            // writeText replaces the whole file; if it throws, the assignment below is skipped and
            // observers keep the old profile.
            getTempUserProfileFile().writeText(jsonString)
        }

        // Published after the write, so when saveLocal is true, collectors only see a state that
        // has already reached disk.
        _tempUserProfile.value = newTempUserProfile

        runCatching {
        }.onFailure {
            getLogger().e(it, "saveTempUserProfile.saveLogFile: onFailure")
        }
        return newTempUserProfile
    }

    /**
     * 更新临时用户配置
     * 1. 获取本地用户配置并保存设备设置
     * 2. 清除临时设备配置
     * 3. 更新配置文件
     *
     * @param localUserProfile 本地用户配置
     */
    private suspend fun clearTempDevices(localUserProfile: UserProfile) {
        val tempProfile = getTempUserProfile() ?: run {
            getLogger().e("clearTempDevices: tempUserProfile is null error")
            return
        }
        val deviceSettings = localUserProfile.deviceSettings
        // Keeps the local profile's device settings and empties the devices and base configs. Each
        // time comes from its own getCurrentTime call, so the three stamps may differ slightly.
        val newTempProfile = tempProfile.copy(
            deviceSettingsTime = getCurrentTime(),
            devicesTime = getCurrentTime(),
            profileBaseConfigsTime = getCurrentTime(),
            deviceSettings = deviceSettings,
            devices = emptyList(),
            profileBaseConfigs = emptyList()
        )
        saveTempUserProfile(newTempProfile)
    }

    override suspend fun resetTempUserProfile(localUserProfile: UserProfile) {
        clearTempDevices(localUserProfile)
    }

    /**
     * Reports through deferred: false when the profile is missing or building or saving throws,
     * true otherwise.
     */
    override suspend fun updateProfileBaseConfig(
        deferred: CompletableDeferred<Boolean>?,
        id: String,
        name: String?,
        color: UInt?
    ) {
        runCatching {
            // The return inside run leaves the whole function, skipping onSuccess, which is why
            // false is completed here first.
            val tempProfile = getTempUserProfile() ?: run {
                getLogger().e("updateProfileBaseConfig: tempUserProfile is null return")
                deferred?.complete(false)
                return
            }

            // Replaces by id and appends, so the edited config moves to the end: updating b in [a,
            // b, c] yields [a, c, b'].
            val updatedConfigs = tempProfile.profileBaseConfigs
                .filter { it.id != id } // 移除相同ID的项
                .plus(
                    ProfileBaseConfig(
                        id = id,
                        name = name,
                        color = color,
                        updateTime = getCurrentTime()
                    )
                )

            val newTempProfile = tempProfile.copy(
                profileBaseConfigsTime = getCurrentTime(),
                profileBaseConfigs = updatedConfigs
            )
            saveTempUserProfile(newTempProfile)
        }.onSuccess {
            deferred?.complete(true)
        }.onFailure {
            deferred?.complete(false)
        }
    }

    /**
     * 读取已存在的配置文件
     *
     * @param tempFile 临时文件
     * @return 用户配置，如果文件为空则返回null
     */
    private fun readExistingProfile(tempFile: File): TempUserProfile? {
        // A read error propagates to init's runCatching.
        val fileContent = tempFile.readText()
        // Empty or whitespace-only content counts as blank.
        if (fileContent.isBlank()) { return null }
        // Malformed JSON throws a SerializationException instead of returning null.
        return json.decodeFromString<TempUserProfile>(fileContent)
    }

    /**
     * 创建新的用户配置
     *
     * @param tempFile 临时文件
     * @return 新创建的用户配置
     */
    private fun createNewProfile(tempFile: File): TempUserProfile {
        // A missing local file yields empty settings; a malformed one throws out of init.
        val localUserProfile = getLocalUserProfile()
        getLogger().d("createNewProfile: deviceSettings.size=%s", localUserProfile?.deviceSettings?.size)
        // Fields not passed here keep the TempUserProfile constructor defaults.
        val newProfile = TempUserProfile(
            deviceSettingsTime = getCurrentTime(),
            devicesTime = getCurrentTime(),
            profileBaseConfigsTime = getCurrentTime(),
            deviceSettings = localUserProfile?.deviceSettings ?: emptyList()
        )

        tempFile.apply {
            parentFile?.mkdirs()
            // Written straight away so the next init reads this profile instead of building
            // another.
            writeText(json.encodeToString(newProfile))
        }

        return newProfile
    }

    /**
     * 获取本地用户配置
     *
     * @return 本地用户配置
     */
    private fun getLocalUserProfile(): UserProfile? {
        // This class only reads this file, as the seed for new and reset profiles.
        val localUserProfileFile = File(fileDir, "local_user_profile.json")
        return if (localUserProfileFile.exists()) {
            json.decodeFromString<UserProfile>(localUserProfileFile.readText())
        } else {
            null
        }
    }

    private fun getTempUserProfileFile(): File {
        return File(fileDir, TEMP_USERPROFILE_FILE_NAME)
    }

    /**
     * Every log line in this class shares this tag.
     */
    private fun getLogger() = Timber.tag("TempUserProfileManager")
}
