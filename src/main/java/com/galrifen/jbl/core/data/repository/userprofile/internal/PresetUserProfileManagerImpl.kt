/*
 * Builds the preset user profile from bundled asset profiles and an optional remote profile, and
 * publishes it through a state flow. loadPresetUserprofile reads the asset profiles once, appends
 * the remote profile stored by setRemotePresetUserProfile, and selects the last profile. Device
 * settings come from a versioned JSON file in app storage. When that file is missing or empty,
 * createDeviceSettings builds them from each profile's devices plus the default template,
 * resolving the selected equalizer and lighting presets through the product, equalizer and
 * lighting repositories, and the result is written back to the file. Failures are logged and leave
 * the previously published state in place.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import android.app.Application
import com.galrifen.jbl.core.data.api.product.isLorvevel
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.PresetUserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.extensions.toUserProfileEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.helper.toContent
import com.galrifen.jbl.core.data.repository.userprofile.helper.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.toUserProfileLightingInfoSettings
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.SelectedProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.preset.PresetProfileConfigs
import com.galrifen.jbl.core.data.repository.userprofile.model.values.DeviceSettingLighting
import com.galrifen.jbl.core.data.repository.userprofile.model.values.DeviceSettingsEqualizer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream
import kotlinx.serialization.json.jsonObject
import org.koin.core.annotation.Single
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import com.galrifen.jbl.core.account.model.ProfileItem as RemoteProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.deviceId2Pid
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileLightingInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.merge.MergeHelper.toLocalProfileItem

/**
 * Bound as a single instance for PresetUserProfileManager. The repositories are held as Lazy and
 * are only resolved inside createDeviceSettings, so constructing this manager does not create
 * them.
 */
@Single(binds = [PresetUserProfileManager::class])
class PresetUserProfileManagerImpl(
    private val application: Application,
    private val json: Json = provideUserProfileManagerJsonConfig(),
    private val lightingRepository: Lazy<LightingRepository>,
    private val equalizerManager: Lazy<EqualizerManager>,
    val productRepository: Lazy<ProductRepository>,
) : PresetUserProfileManager {

    /**
     * A getter rather than a stored value, because Timber.tag applies only to the next log call,
     * so each log line gets the tag.
     */
    private val logger
        get() = Timber.tag("PresetUserProfileManager")

    /**
     * Stays null until loadPresetUserprofile completes without error; each later successful load
     * replaces it.
     */
    private val _userPresetProfile = MutableStateFlow<UserProfile?>(null)
    override val userPresetProfile = _userPresetProfile.asStateFlow()

    /**
     * Read only by loadPresetUserprofile, so a remote profile set after a load is not included
     * until the next load.
     */
    private val _remotePresetProfile = MutableStateFlow<RemoteProfileItem?>(null)
    override val remotePresetProfile = _remotePresetProfile.asStateFlow()

    override suspend fun loadPresetUserprofile() {
        runCatching {
            logger.d("loadPresetUserprofile:")
            val assetsProfiles = readLocalPresetProfiles()
            logger.d("loadPresetUserprofile: assetsProfiles.size=${assetsProfiles.size}")
            val allProfileItems =
                assetsProfiles +
                    listOfNotNull(_remotePresetProfile.value?.let { it.toLocalProfileItem() })

            // distinctBy keeps the first item for each profileId. Asset profiles come first, so a
            // remote profile whose id matches an asset profile is dropped.
            val merged = allProfileItems.distinctBy { it.profileId }

            // The last item is the remote profile when one was added and survived the dedup,
            // otherwise the last asset profile. An empty list makes last() throw, which is caught
            // and logged below.
            val selectedProfileId = merged.last().profileId
            val selectedProfile = merged.let {
                UserProfile(
                    "",
                    selectedProfile = SelectedProfile(
                        updateTime = getCurrentTime(),
                        id = selectedProfileId,
                    ),
                    profileItems = it,
                )
            }

            // A missing or unparsable file yields an empty list, which triggers the rebuild below.
            val deviceSettingsFromFile = runCatching {
                FileInputStream(
                    File(fileDir.value, "device_setting_$DEVICE_SETTING_VERSION.json"),
                ).use {
                    json.decodeFromStream<List<Map<String, JsonElement>>>(it)
                }
            }.getOrNull() ?: emptyList()
            logger.d("loadPresetUserprofile: deviceSettingsFromFile(${"device_setting_$DEVICE_SETTING_VERSION.json"})=${deviceSettingsFromFile.size}")

            // Once the file holds entries they are used as they are, so later changes to the
            // profiles or the remote profile do not alter device settings until
            // DEVICE_SETTING_VERSION changes the file name.
            val deviceSettings = deviceSettingsFromFile.takeIf { it.isNotEmpty() }
                ?: createDeviceSettings(
                    merged + listOfNotNull(templateUserProfile.value),
                ).map {
                    // Each DeviceSettingItem becomes a map with a name entry plus equalizer and
                    // lighting entries, leaving out any entry whose value is null.
                    mutableMapOf<String, JsonElement>().apply {
                        put("name", it.name.toJsonElement())
                        it.equalizer?.let { it.toJsonElement() }?.let { put("equalizer", it) }
                        it.lighting?.let { it.toJsonElement() }?.let { put("lighting", it) }
                    }
                }.also { deviceSettings ->
                    runCatching {
                        // A write failure is swallowed here, so the built settings are still
                        // published for this load.
                        FileOutputStream(
                            File(fileDir.value, "device_setting_$DEVICE_SETTING_VERSION.json"),
                        ).use {
                            json.encodeToStream<List<Map<String, JsonElement>>>(deviceSettings, it)
                        }
                    }
                    logger.d("loadPresetUserprofile: deviceSettingsFromFile is empty created=${deviceSettings.size}")
                }

            // The profile is published only after device settings are attached, so collectors
            // never see it without them.
            _userPresetProfile.value =
                selectedProfile.copy(deviceSettings = deviceSettings)
        }.onFailure {
            logger.e(it, "loadPresetUserprofile: onFail")
        }
    }

    override suspend fun setRemotePresetUserProfile(remotePresetProfile: RemoteProfileItem) {
        _remotePresetProfile.value = remotePresetProfile
    }

    /**
     * Read from assets on first access and then cached by lazy. loadPresetUserprofile passes it to
     * createDeviceSettings but does not add it to the published profile items.
     */
    override val templateUserProfile = lazy<ProfileItem> {
        application.assets.open("userprofile/preset/profile_Default.json").use {
            json.decodeFromStream<ProfileItem>(it)
        }.also {
            logger.d("userProfileTemplate: default profile=${it.profileName}")
        }
    }

    /**
     * Builds one DeviceSettingItem per distinct device name across all profiles, in first-seen
     * order. For each device it collects the preset equalizer and lighting entries selected by
     * every profile that contains that device.
     */
    override suspend fun createDeviceSettings(allProfileItems: List<ProfileItem>): List<DeviceSettingItem> {
        val deviceSettingMap = linkedMapOf<String, DeviceSettingItem>()
        allProfileItems.forEach {
            // Each device must have a name entry; a missing one throws, which fails the whole
            // load.
            it.devices.forEach { device ->
                val deviceId = device["name"]?.toContent()!!

                // The entry is created before the pid check, so a device with an unknown pid still
                // appears in the result.
                if (deviceSettingMap[deviceId] == null) {
                    deviceSettingMap[deviceId] = DeviceSettingItem(
                        deviceId,
                        DeviceSettingsEqualizer(),
                        DeviceSettingLighting(),
                    )
                }

                val pid = deviceId.deviceId2Pid()
                logger.d("createDeviceSettings: deviceId=${deviceId}, pid=$pid")
                // Devices without a known product id get no preset settings
                if (pid == "unknown") return@forEach

                // apply only logs a missing equalizer key and yields the element unchanged, so let
                // runs only when the key exists.
                device["equalizer"].apply {
                    if (this == null) {
                        logger.e("createDeviceSettings: preset dont has KEY_EQ is error pname=${deviceId}, ${it.profileName}")
                    }
                    this
                }?.let { userEqJsonElement ->
                    val productRepository = productRepository.value
                    // findByPid may return null; the selected id is then still read, but no
                    // equalizer entry is added for this device.
                    val product = productRepository.findByPid(pid)
                    val userEq = userEqJsonElement.toUserProfileEqualizer()
                    // selected or its equalizerId may be null; this case is logged, and the null
                    // id is used in the lookup below.
                    val selectedEqId = userEq
                        .selected
                        .run {
                            this?.equalizerId.apply {
                                if (this == null) {
                                    logger.e("createDeviceSettings: equalizer selectedId is null")
                                }
                            }
                        }
                    if (product != null) {
                        val userEqProfiles =
                            equalizerManager.value.loadPresetEqualizers(product.name)
                        // Picks the preset whose id equals the profile's selected equalizer id.
                        // The apply block only logs an empty preset list or a missing match.
                        val userEq = userEqProfiles.firstOrNull {
                            it.id == selectedEqId
                        }.apply {
                            if (userEqProfiles.isEmpty()) {
                                logger.e("createDeviceSettings: preset equalizer is error pname=${product.name}, ${it.profileName}, $deviceId")
                            }
                            if (this == null) {
                                logger.e("createDeviceSettings:${it.profileName}, $deviceId find selected id=$selectedEqId equalizer=${this}")
                            }
                        }
                        userEq?.let {
                            // Converts the matched preset using its own calibration and a fixed
                            // sample rate of 48000, passing product.isLorvevel() as isAroha.
                            val userEqElement = (it.toUserProfileEqualizer(
                                    calibration = it.payload.calibration,
                                    sampleRate = 48000f,
                                    isAroha = product.isLorvevel(),
                                )).toJsonElement()
                            // Appends rather than replaces, so a device shared by two profiles
                            // collects one entry per profile. For example, profiles selecting A
                            // and B give settings [A, B]; duplicates are removed at the end.
                            deviceSettingMap[deviceId] = deviceSettingMap[deviceId]!!.copy(
                                equalizer = deviceSettingMap[deviceId]!!.equalizer!!.copy(
                                    settings = deviceSettingMap[deviceId]!!.equalizer!!.settings + userEqElement.jsonObject,
                                ),
                            )
                        }
                    }
                }
                // Lighting presets are looked up by pid, whereas equalizer presets are looked up
                // by product name.
                device["lighting"]?.let { userLightingJsonElement ->
                    val selectedLightingId = userLightingJsonElement.toUserProfileLightingInfo()
                        .run { this.selected?.id.apply {
                            if (this == null) {
                                logger.e("createDeviceSettings:  lighting selectedId is null=${device["name"]}")
                            }
                        } }
                    // When the selected id is null, the lighting step is skipped after logging.
                    if (selectedLightingId != null) {
                        val lightingProfiles =
                            lightingRepository.value.loadPresets(pid)
                        val userLightElement =
                            lightingProfiles.firstOrNull { lighting ->
                                lighting.id == selectedLightingId
                            }?.toUserProfileLightingInfoSettings()
                                ?.let { settings -> settings.toJsonElement() }
                                ?.jsonObject

                        if (userLightElement == null) {
                            logger.e("createDeviceSettings:${it.profileName}, $deviceId find lighting selected id=$selectedLightingId lighting=$userLightElement")
                        }
                        userLightElement?.let { lightElement ->
                            deviceSettingMap[deviceId] = deviceSettingMap[deviceId]!!.copy(
                                lighting = deviceSettingMap[deviceId]!!.lighting!!.copy(
                                    settings = deviceSettingMap[deviceId]!!.lighting!!.settings + lightElement,
                                ),
                            )
                        }
                    }
                }
            }
        }

        // Drop settings with a duplicate id; a device without settings gets null
        return deviceSettingMap.values.map {
            // distinctBy keeps the first setting for each id, so [A, A, B] becomes [A, B].
            // Settings with no id all share the null key, so only the first of them is kept.
            val equalizerSettings = it.equalizer?.settings?.distinctBy { setting ->
                setting["id"]?.toContent()
            } ?: emptyList()
            val lightingSettings = it.lighting?.settings?.distinctBy { setting ->
                setting["id"]?.toContent()
            } ?: emptyList()
            it.copy(
                equalizer = if (equalizerSettings.isEmpty()) null else it.equalizer?.copy(settings = equalizerSettings),
                lighting = if (lightingSettings.isEmpty()) null else it.lighting?.copy(settings = lightingSettings),
            )
        }
    }

    /**
     * Created on first use under the app's internal files directory; mkdirs runs only when the
     * folder is missing.
     */
    private val fileDir = lazy {
        File(application.filesDir, "userprofile_preset").apply {
            if (!exists()) mkdirs()
        }
    }

    /**
     * Serializable form of one device's settings. name holds the device's name value from the
     * profile, which is also the map key used while building.
     */
    @Serializable
    data class DeviceSettingItem(
        val name: String,
        val equalizer: DeviceSettingsEqualizer? = null,
        val lighting: DeviceSettingLighting? = null,
    )

    /**
     * Cache for readLocalPresetProfiles. It stays empty if profiles.json lists no presets, and in
     * that case the assets are read again on every call.
     */
    private var assetsPresetProfiles = emptyList<ProfileItem>()

    private fun readLocalPresetProfiles(): List<ProfileItem> {
        logger.d("readLocalPresetProfiles=${assetsPresetProfiles.size}")
        if (assetsPresetProfiles.isEmpty()) {
            val presetConfig =
                application.assets.open("userprofile/preset/profiles.json").use {
                    json.decodeFromStream<PresetProfileConfigs>(it)
                }
            logger.d("readLocalPresetProfiles: presetConfig=$presetConfig")
            // Loads each listed preset from userprofile/preset/<name>.json, keeping the order
            // given in profiles.json. That order decides which asset profile ends up last and is
            // selected when no remote profile is added.
            assetsPresetProfiles = presetConfig.presets.map {
                application.assets.open("userprofile/preset/${it}.json").use { ins ->
                    logger.d("loadPresetUserprofile: read profile userprofile/preset/${it}.json ins.length=${ins.available()}")
                    json.decodeFromStream<ProfileItem>(ins)
                }.also {
                    logger.d("readLocalPresetProfiles: ${it.profileName}")
                }
            }
        }
        logger.d("readLocalPresetProfiles: assetsProfiles=${assetsPresetProfiles.map { it.profileName }}")
        return assetsPresetProfiles
    }

    companion object {
        /**
         * Part of the device settings file name, so raising it makes loadPresetUserprofile ignore
         * the old file and rebuild the settings.
         */
        const val DEVICE_SETTING_VERSION = 1
    }
}
