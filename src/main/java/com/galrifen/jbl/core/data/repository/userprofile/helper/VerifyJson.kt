/*
 * Repairs and checks user-profile JSON that comes from a remote source before it is used locally.
 * amendRemoteUserProfile goes through each supported device setting and matches its equalizer and
 * lighting entries against the per-pid preset catalogues by name and by id. It collects maps from
 * old ids to new ids, keyed by getEqualizerLightMapKey(pid, oldId). amendRemoteProfileItems then
 * uses those maps to rewrite the selected equalizer and light ids inside profiles, and matches
 * profile ids against the local preset profile; last, the selected profile id is remapped.
 * delLocalUserProfileUnSupportDevice removes device entries outside supportDeviceIds, and
 * verifyJsonFormat reports whether the nested remote entries parse.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper

import com.galrifen.jbl.core.account.model.ProfileItem
import com.galrifen.jbl.core.account.model.SelectedProfile
import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.device.internal.extensions.toEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.extensions.toEqualizerItem
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.deviceId2Pid
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.supportDeviceIds
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toDeviceSettingLighting
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toDeviceSettingsEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toLightSettings
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileEqualizerItem
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileLightingInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.ExtensionFeatureMap.toFeatureModes
import com.galrifen.jbl.core.data.repository.userprofile.helper.merge.MergeDeviceSettingsHelper
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile as LocalUserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.values.DeviceSettingLighting
import com.galrifen.jbl.core.data.repository.userprofile.model.values.DeviceSettingsEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.model.values.LightSelected
import com.galrifen.jbl.core.data.repository.userprofile.model.values.SelectedEqualizer
import com.galrifen.jbl.core.model.data.EqualizerCategory
import com.galrifen.jbl.core.model.data.categoryIsCustom
import com.galrifen.jbl.core.model.data.categoryIsPreset
import kotlinx.serialization.json.jsonObject
import timber.log.Timber
import java.util.UUID

data object VerifyJson {

    /**
     * A getter, so the tag is set again right before every log call rather than once.
     */
    private val logger get() = Timber.tag("VerifyJson")

    /**
     * Each amendment stage has its own try, so a throw in one stage leaves that part of the input
     * unchanged while the other stages still apply.
     */
    suspend fun amendRemoteUserProfile(
        userProfileRepository: UserProfileRepository,
        lightingRepository: Lazy<LightingRepository>,
        remoteUserProfile: UserProfile
    ): UserProfile {
        logger.d("amendRemoteUserProfile:")
        // all preset list
        var allEqualizerCount = 0
        // Loaded once and reused for every device below. It is indexed by pid, the same form as
        // the pid derived from each device's name.
        val allPresetEqualizersMap = userProfileRepository.equalizerManager.loadAllPresetEqualizersMap()
        // Used only for logging. The apply block adds one to allEqualizerCount per preset name, so
        // two pids with 5 and 7 presets log a count of 12.
        allPresetEqualizersMap
            .map { (pid, equalizerList) ->
                logger.d(
                    "amendRemoteUserProfile: pid=%s,equalizerList=%s", pid.pid2DeviceId(),
                    equalizerList.map { it.name.apply { allEqualizerCount++ } }
                )
            }
        logger.d("amendRemoteUserProfile: all equalizer count=%s", allEqualizerCount)
        var allLightCount = 0
        // Reading value creates the lazily supplied repository if it does not exist yet.
        val allPresetLightsMap = lightingRepository.value.loadAllPresetsMap()
        allPresetLightsMap.map { (pid, lightList) ->
            logger.d(
                "amendRemoteUserProfile: pid=%s,lightList=%s",
                pid.pid2DeviceId(),
                lightList.map { it.name.apply { allLightCount++ } })
        }
        logger.d("amendRemoteUserProfile: all light count=%s", allLightCount)
        // modify pre defined profiles from remote
        var modifyEqualizerIdsMap = mapOf<String, String>()
        var modifyLightIdsMap = mapOf<String, String>()
        val deviceSettings = remoteUserProfile.deviceSettings.map { item ->
            val deviceId = item["name"]?.toContent()
            // Entries with no name or an unsupported device id pass through unchanged and add no
            // remaps.
            if (deviceId == null || !supportDeviceIds.contains(deviceId)) {
                return@map item
            }
            val pid = deviceId.deviceId2Pid()
            // Decides which category amendEqualizer gives to custom or edited equalizers.
            val isAroha = userProfileRepository.isAroha(pid)
            // A mutable copy, so the equalizer key and the lighting key can be replaced
            // independently.
            val userProfile = item.toMutableMap()
            // amend equalizer
            try {
                // If the equalizer is absent or converts to null, nothing changes. The key is
                // reassigned only after amendEqualizer returns, so a throw keeps the original
                // equalizer JSON for this device.
                userProfile["equalizer"]?.toDeviceSettingsEqualizer()?.let {
                    // Both lookups cover only this pid's presets. A pid with no presets gives
                    // empty maps, which sends every setting into the custom branch of
                    // amendEqualizer.
                    val presetEqualizerNameMap =
                        allPresetEqualizersMap[pid]?.associateBy { pre -> pre.name }
                            ?: emptyMap()
                    val presetEqualizerIdMap =
                        allPresetEqualizersMap[pid]?.associateBy { pre -> pre.id }
                            ?: emptyMap()
                    val amendEqualizerDeviceSetting = amendEqualizer(
                        pid,
                        isAroha,
                        it,
                        presetEqualizerNameMap,
                        presetEqualizerIdMap
                    )
                    userProfile["equalizer"] = amendEqualizerDeviceSetting.first.toJsonElement()
                    modifyEqualizerIdsMap += amendEqualizerDeviceSetting.second
                }
            } catch (e: Throwable) {
                logger.e(e, "amendRemoteUserProfile.amendEqualizer")
            }
            // amend light
            try {
                // Same pattern as the equalizer. A lighting failure does not undo the equalizer
                // amendment already stored in userProfile.
                userProfile["lighting"]?.toDeviceSettingLighting()?.let {
                    val presetLightMapByName =
                        allPresetLightsMap[pid]?.associateBy { pre -> pre.name } ?: emptyMap()
                    val presetLightMapById =
                        allPresetLightsMap[pid]?.associateBy { pre -> pre.id } ?: emptyMap()

                    val amendLightingDeviceSetting = amendLighting(
                        pid,
                        it,
                        presetLightMapByName,
                        presetLightMapById
                    )
                    userProfile["lighting"] = amendLightingDeviceSetting.first.toJsonElement()
                    modifyLightIdsMap += amendLightingDeviceSetting.second
                }
            } catch (e: Throwable) {
                logger.e(e, "amendRemoteUserProfile.amendLighting")
            }
            userProfile.toMap()
        }
        // modify pre defined profile selected id
        val profileItemsResult =
            try {
                // Must run after the device loop, because it needs the complete equalizer and
                // light remap maps to redirect selections inside profiles.
                amendRemoteProfileItems(
                    userProfileRepository,
                    remoteUserProfile.profileItems,
                    modifyEqualizerIdsMap,
                    modifyLightIdsMap
                )
            } catch (e: Throwable) {
                logger.e(e, "amendRemoteUserProfile.amendRemoteProfileItems")
                null
            }
        // On failure the remote profile items are kept as they are and no profile id is remapped.
        // The device settings amended above are still returned.
        val profileItems = profileItemsResult?.first ?: remoteUserProfile.profileItems
        val modifyProfileIdsMap = profileItemsResult?.second ?: emptyMap()
        // The selected profile id changes only when that exact id was remapped. For example, with
        // the remap a to b and a selected id of a, the result selects b and keeps the original
        // updateTime.
        return remoteUserProfile.copy(
            selectedProfile = SelectedProfile(
                remoteUserProfile.selectedProfile.updateTime,
                modifyProfileIdsMap[remoteUserProfile.selectedProfile.id]
                    ?: remoteUserProfile.selectedProfile.id
            ),
            deviceSettings = deviceSettings,
            profileItems = profileItems,
        )
    }

    /**
     * Returns the rewritten setting plus this pid's id remaps. Each setting falls into one of
     * three cases: its name is not a preset name, its name is a preset's but its curve differs, or
     * both name and curve match a preset.
     */
    private fun amendEqualizer(
        pid: String,
        isAroha: Boolean,
        equalizerDeviceSetting: DeviceSettingsEqualizer,
        presetEqualizerNameMap: Map<String, PresetEqualizer>,
        presetEqualizerIdMap: Map<String, PresetEqualizer>
    ): Pair<DeviceSettingsEqualizer, Map<String, String>> {
        logger.d("amendEqualizer: deviceId=%s", pid.pid2DeviceId())
        var modifyEqualizerIdsMap = mapOf<String, String>()
        var newEqualizerDeviceSetting = equalizerDeviceSetting
        // Each setting is parsed, amended and serialized back into a map. A parse error escapes to
        // the caller's catch, which drops every change to this device's equalizer.
        val settings = equalizerDeviceSetting.settings.map { setting ->
            var settingItem = setting.toUserProfileEqualizerItem()
            val presetEqualizer = presetEqualizerNameMap[settingItem.name]
            // Name unknown among the presets, so the entry is treated as custom.
            if (presetEqualizer == null) {
                var id = settingItem.id
                // A custom entry that reuses any preset id gets a fresh random UUID, and key(pid,
                // oldId) to UUID is recorded so that profile selections pointing at the old id can
                // follow it.
                if (presetEqualizerIdMap[settingItem.id] != null) {
                    logger.d(
                        "amendEqualizer: %s is custom but id is preset amend the equalizer id",
                        settingItem.name
                    )
                    id = UUID.randomUUID().toString()
                    modifyEqualizerIdsMap += MergeDeviceSettingsHelper.getEqualizerLightMapKey(pid, settingItem.id) to id
                }
                var category = settingItem.category
                // The category is kept if it is 230 or custom by categoryIsCustom. Otherwise it
                // becomes 230 when isAroha is true and CODE_CUSTOMIZED when it is false.
                if (settingItem.category != 230 &&
                    !settingItem.category.categoryIsCustom()
                ) {
                    category = if (isAroha) {
                        230
                    } else {
                        EqualizerCategory.CODE_CUSTOMIZED
                    }
                    logger.d(
                        "amendEqualizer: %s is custom but category_id is %s (preset), amend the category_id to %s",
                        settingItem.name,
                        settingItem.category,
                        category
                    )
                }
                settingItem = settingItem.copy(
                    id = id,
                    category = category
                )
            } else {
                val settingItemEqualizer = settingItem.toEqualizerItem()
                val preSetEqualizerTempItem = presetEqualizer.toEqualizer()
                // The name matches a preset, but one of points, type, q, rightGain or leftGain
                // differs. The entry then counts as edited and gets the custom-side category, even
                // though its name is a preset's.
                if (settingItemEqualizer.points != preSetEqualizerTempItem.points ||
                    settingItemEqualizer.type != preSetEqualizerTempItem.type ||
                    settingItemEqualizer.q != preSetEqualizerTempItem.q ||
                    settingItemEqualizer.rightGain != preSetEqualizerTempItem.rightGain ||
                    settingItemEqualizer.leftGain != preSetEqualizerTempItem.leftGain
                ) {
                    val category = if (isAroha) {
                        230
                    } else {
                        EqualizerCategory.CODE_CUSTOMIZED
                    }
                    // Only logs. The category is replaced whether or not it was a preset category.
                    if (settingItem.category.categoryIsPreset()) {
                        logger.d(
                            "amendEqualizer: %s is preset ,value!=preset.value,  category_id is %s amend to category_id=%s",
                            settingItem.name,
                            settingItem.category,
                            category
                        )
                    }
                    var id = settingItem.id
                    // The check looks at all preset ids for this pid, not only the matched
                    // preset's id. An id that belongs to a different preset of the same pid is
                    // therefore kept.
                    if (presetEqualizerIdMap[settingItem.id] == null) {
                        logger.d(
                            "amendEqualizer: %s is preset ,value!=preset.value,  id is %s amend to presetId=%s",
                            settingItem.name,
                            settingItem.id,
                            presetEqualizer.id
                        )
                        modifyEqualizerIdsMap += MergeDeviceSettingsHelper.getEqualizerLightMapKey(
                            pid,
                            settingItem.id
                        ) to presetEqualizer.id
                        id = presetEqualizer.id
                    }
                    settingItem = settingItem.copy(
                        id = id,
                        category = category
                    )
                } else {
                    // Name and values both match the preset. A non-preset category is replaced by
                    // the preset's category, and a non-preset id is replaced by the preset's id,
                    // with the remap recorded.
                    var category = settingItem.category
                    if (!settingItem.category.categoryIsPreset()) {
                        logger.d(
                            "amendEqualizer: %s is preset ,value=preset.value,  category_id is %s amend to preset category_id=%s",
                            settingItem.name,
                            settingItem.category,
                            presetEqualizer.category
                        )
                        category = presetEqualizer.category
                    }
                    var id = settingItem.id
                    if (presetEqualizerIdMap[settingItem.id] == null) {
                        logger.d(
                            "amendEqualizer: %s is preset ,value=preset.value,  id is %s amend to presetId=%s",
                            settingItem.name,
                            settingItem.id,
                            presetEqualizer.id
                        )
                        modifyEqualizerIdsMap += MergeDeviceSettingsHelper.getEqualizerLightMapKey(
                            pid,
                            settingItem.id
                        ) to presetEqualizer.id
                        id = presetEqualizer.id
                    }
                    settingItem = settingItem.copy(
                        id = id,
                        category = category
                    )
                }
            }
            // Turns the amended item back into the raw map form that the settings list holds.
            settingItem.toJsonElement().jsonObject.toMap()
        }
        newEqualizerDeviceSetting = newEqualizerDeviceSetting.copy(settings = settings)
        return Pair(newEqualizerDeviceSetting, modifyEqualizerIdsMap)
    }

    /**
     * Uses the same name and id matching as amendEqualizer, without comparing values or touching
     * categories. A custom name reusing a preset id gets a new UUID; a preset name with a
     * non-preset id takes that preset's id.
     */
    private fun amendLighting(
        pid: String,
        lightingDeviceSetting: DeviceSettingLighting,
        presetLightMapByName: Map<String, Lighting>,
        presetLightMapById: Map<String, Lighting>
    ): Pair<DeviceSettingLighting, Map<String, String>> {
        logger.d("amendLighting: deviceId=%s", pid.pid2DeviceId())
        var modifyLightingIdsMap = mapOf<String, String>()
        var newLightingDeviceSetting = lightingDeviceSetting
        val settings = lightingDeviceSetting.settings.map { setting ->
            var settingItem = setting.toLightSettings()
            val presetLight = presetLightMapByName[settingItem.name]
            if (presetLight == null) {
                if (presetLightMapById[settingItem.id] != null) {
                    val newId = UUID.randomUUID().toString()
                    logger.d(
                        "amendLighting name=%s is custom,but id is not custom,id=%s to new id=%s",
                        settingItem.name,
                        settingItem.id,
                        newId
                    )
                    // Item ids may be null. The id is still replaced, but no remap is recorded, so
                    // no selection can be redirected from a null id.
                    settingItem.id?.let { oldLightingId ->
                        modifyLightingIdsMap += MergeDeviceSettingsHelper.getEqualizerLightMapKey(
                            pid,
                            oldLightingId
                        ) to newId
                    }
                    settingItem = settingItem.copy(
                        id = newId
                    )
                }
            } else {
                // The id check covers every preset of this pid. An id belonging to another preset
                // is therefore left alone.
                if (presetLightMapById[settingItem.id] == null) {
                    val newId = presetLight.id
                    logger.d(
                        "amendLighting name=%s is preset,but id is not preset,id=%s to new id=%s",
                        settingItem.name,
                        settingItem.id,
                        newId
                    )
                    settingItem.id?.let { oldLightingId ->
                        modifyLightingIdsMap += MergeDeviceSettingsHelper.getEqualizerLightMapKey(
                            pid,
                            oldLightingId
                        ) to newId
                    }
                    settingItem = settingItem.copy(
                        id = newId
                    )
                }
            }
            settingItem.toJsonElement().jsonObject.toMap()
        }
        newLightingDeviceSetting = newLightingDeviceSetting.copy(settings = settings)
        return Pair(newLightingDeviceSetting, modifyLightingIdsMap)
    }

    /**
     * Returns the amended items plus an old-to-new profile id map. Unlike the equalizer and light
     * remaps, its keys are bare profile ids without a pid.
     */
    private fun amendRemoteProfileItems(
        userProfileRepository: UserProfileRepository,
        remoteProfileItems: List<ProfileItem>,
        modifyEqualizerIdsMap: Map<String, String>,
        modifyLightIdsMap: Map<String, String>
    ): Pair<List<ProfileItem>, Map<String, String>> {
        logger.d("amendRemoteProfileItems:")
        var modifyProfileIdsMap = mapOf<String, String>()
        // pre defined local profile map key: name
        val presetProfileMapByName =
            userProfileRepository.userPresetProfile.value?.profileItems?.associateBy { it.profileName.value }
                ?: emptyMap()
        // pre defined local profile map key: id
        val presetProfileMapById =
            userProfileRepository.userPresetProfile.value?.profileItems?.associateBy { it.profileId }
                ?: emptyMap()
        // With no local preset profile loaded, both maps are empty. Every remote item then counts
        // as custom and keeps its id, though selected equalizer and light ids are still rewritten.
        logger.d(
            "amendRemoteProfileItems: size=%s:%s",
            presetProfileMapByName.size,
            presetProfileMapById.size
        )
        val profileItems = remoteProfileItems.map { rem ->
            logger.d(
                "amendRemoteProfileItems: profileItem.name=%s,id=%s",
                rem.profileName.value,
                rem.id
            )
            // amend equalizer & light selected id
            var amendRem = amendEqualizerLightSelectedId(
                rem,
                modifyEqualizerIdsMap,
                modifyLightIdsMap
            )
            // The selected ids are rewritten first. That step leaves the profile name and id
            // untouched, so the preset or custom decision below is unaffected.
            val presetInLibrary = presetProfileMapByName[amendRem.profileName.value]
            if (presetInLibrary == null) {
                // A custom name whose id equals a local preset's id gets a new UUID, so the remote
                // item and the preset no longer share an id.
                if (presetProfileMapById[amendRem.id] != null) {
                    val newId = UUID.randomUUID().toString()
                    logger.d(
                        "amendRemoteProfileItems name=%s is custom,but id is not custom,id=%s to new id=%s",
                        amendRem.profileName.value,
                        amendRem.id,
                        newId
                    )
                    modifyProfileIdsMap += amendRem.id to newId
                    amendRem = amendRem.copy(
                        id = newId
                    )
                }
            } else {
                // A preset name with a foreign id adopts the local preset's profileId. For
                // example, remote id x with a matching local preset id p gives id p and the remap
                // x to p.
                if (presetProfileMapById[amendRem.id] == null) {
                    val newId = presetInLibrary.profileId
                    logger.d(
                        "amendRemoteProfileItems name=%s is preset,but id is not preset,id=%s to new id=%s",
                        amendRem.profileName.value, amendRem.id, newId
                    )

                    modifyProfileIdsMap += amendRem.id to newId
                    amendRem = amendRem.copy(
                        id = newId
                    )
                }
            }
            amendRem
        }
        return Pair(profileItems, modifyProfileIdsMap)
    }

    /**
     * Redirects each device's selected equalizer and light ids through the remap maps. The key is
     * rebuilt with getEqualizerLightMapKey from pid and selected id; it must match how
     * amendEqualizer and amendLighting built their keys, or no remap is found.
     */
    private fun amendEqualizerLightSelectedId(
        remoteProfileItem: ProfileItem,
        modifyEqualizerIdsMap: Map<String, String>,
        modifyLightIdsMap: Map<String, String>
    ): ProfileItem {
        logger.d("amendEqualizerLightSelectedId:")
        val devices = remoteProfileItem.devices.map { device ->
            var mutableDevice = device.toMutableMap()
            // A device with no name gives a null pid, and both of its blocks are left unchanged.
            val pid = device["name"]?.toContent()?.deviceId2Pid()
            logger.d(
                "amendEqualizerLightSelectedId: deviceId=%s,pid=%s",
                device["name"]?.toContent(),
                pid
            )
            val userProfileEqualizer = device["equalizer"]?.toUserProfileEqualizer()
            // Any throw is swallowed with no log and leaves the equalizer entry as it was. The
            // lighting step below still runs.
            try {
                if (userProfileEqualizer != null && pid != null) {
                    val selectedEqualizerId = userProfileEqualizer.selected?.equalizerId
                    if (selectedEqualizerId != null) {
                        val modifyEqualizerId = modifyEqualizerIdsMap[
                            MergeDeviceSettingsHelper.getEqualizerLightMapKey(
                                pid,
                                selectedEqualizerId
                            )
                        ]
                        if (modifyEqualizerId != null) {
                            // Only the selected block is replaced. Its updateTime is kept, or set
                            // to getCurrentTime() when the old selection had none.
                            mutableDevice["equalizer"] = userProfileEqualizer.copy(
                                selected = SelectedEqualizer(
                                    updateTime = userProfileEqualizer.selected?.updateTime
                                        ?: getCurrentTime(),
                                    equalizerId = modifyEqualizerId
                                )
                            ).toJsonElement()
                        }
                    }
                }
            } catch (e: Throwable) {
            }
            val userProfileLight = device["lighting"]?.toUserProfileLightingInfo()
            // Same redirect for the lighting selection; a throw here leaves lighting unchanged and
            // keeps any equalizer change already made.
            try {
                if (userProfileLight != null && pid != null) {
                    val selectedLightId = userProfileLight.selected?.id
                    if (selectedLightId != null) {
                        val modifyLightId = modifyLightIdsMap[
                            MergeDeviceSettingsHelper.getEqualizerLightMapKey(
                                pid,
                                selectedLightId
                            )
                        ]
                        if (modifyLightId != null) {
                            mutableDevice["lighting"] = userProfileLight.copy(
                                selected = LightSelected(
                                    updateTime = userProfileLight.selected?.updateTime
                                        ?: getCurrentTime(),
                                    id = modifyLightId
                                )
                            ).toJsonElement()
                        }
                    }
                }
            } catch (e: Throwable) {
            }
            mutableDevice
        }
        return remoteProfileItem.copy(
            devices = devices
        )
    }

    /**
     * Removes device entries with no name or an unsupported id, both from device_settings and from
     * each profile's devices.
     */
    fun delLocalUserProfileUnSupportDevice(
        localUserProfile: LocalUserProfile
    ): LocalUserProfile {
        // device_settings
        val deviceSettings =
            localUserProfile.deviceSettings.mapNotNull { userProfileItem ->
                val deviceId = userProfileItem["name"]?.toContent()
                if (deviceId != null && supportDeviceIds.contains(deviceId)) {
                    return@mapNotNull userProfileItem
                }
                logger.d(
                    "delLocalUserProfileUnSupportDevice: device_settings deviceId=%s is not support del it",
                    deviceId
                )
                return@mapNotNull null
            }
        // profile.device
        val profileItems =
            localUserProfile.profileItems.map { profile ->
                val devices = profile.devices.mapNotNull { userProfileItem ->
                    val deviceId = userProfileItem["name"]?.toContent()
                    if (deviceId != null && supportDeviceIds.contains(deviceId)) {
                        return@mapNotNull userProfileItem
                    }
                    logger.d(
                        "delLocalUserProfileUnSupportDevice: profile.device deviceId=%s is not support del it",
                        deviceId
                    )
                    return@mapNotNull null
                }
                // Profiles are always kept, even when their device list ends up empty.
                profile.copy(devices = devices)
            }

        return localUserProfile.copy(
            profileItems = profileItems,
            deviceSettings = deviceSettings
        )
    }

    // 用于验证远程User Profile, 避免JSON格式不一致导致解析报错，引起崩溃
    fun verifyJsonFormat(remoteUserProfile: UserProfile, tag: String = ""): Boolean {
        // Returns false at the first failed check and true only after all checks pass. The return
        // false calls inside the map lambdas leave the whole function because map is inline.
        logger.i(
            "verifyJsonFormat: device_settings start ==================deviceSettings.size=%s, tag=%s",
            remoteUserProfile.deviceSettings.size,
            tag
        )
        try {
            // An empty selected profile id fails at once, before any device data is examined.
            if (remoteUserProfile.selectedProfile.id.isEmpty()) {
                logger.e( "verifyJsonFormat: remoteUserProfile.selectedProfile.id is empty")
                return false
            }
            // Unlike amendRemoteUserProfile, this loop does not filter by supportDeviceIds, so
            // every device's settings are parsed. A null result from toDeviceSettingsEqualizer or
            // toDeviceSettingLighting skips that check and does not fail.
            remoteUserProfile.deviceSettings.map { item ->
                val deviceId = item["name"]?.toContent()
                logger.d("verifyJsonFormat: deviceId=%s", deviceId)
                item["equalizer"]?.let {
                    val deviceSettingsEqualizer = it.toDeviceSettingsEqualizer()
                    deviceSettingsEqualizer?.settings?.map { setting ->
                        try {
                            setting.toUserProfileEqualizerItem()
                        } catch (e: Throwable) {
                            logger.e(
                                e,
                                "verifyJsonFormat: toUserProfileEqualizerItem error =%s",
                                setting["name"]
                            )
                            return false
                        }
                    }
                }
                logger.d("verifyJsonFormat: verify equalizer finish")
                item["lighting"]?.let {
                    val deviceSettingLighting = it.toDeviceSettingLighting()
                    deviceSettingLighting?.settings?.map { setting ->
                        try {
                            setting.toLightSettings()
                        } catch (e: Throwable) {
                            logger.e(e, "verifyJsonFormat: toLightSettings error =%s", setting["name"])
                            return false
                        }
                    }
                }
                logger.d("verifyJsonFormat: verify lighting finish")
            }
            logger.d("verifyJsonFormat: start verify devices features")
            remoteUserProfile.profileItems.map { item ->
                item.devices.map { device ->
                    // skip the not support
                    val deviceId = device["name"]?.toContent()
                    // return@map leaves only the inner lambda, so unnamed or unsupported devices
                    // are skipped rather than failed.
                    if (deviceId == null || !supportDeviceIds.contains(deviceId)) {
                        return@map
                    }
                    try {
                        // Only the conversion's success matters; the feature modes it produces are
                        // discarded.
                        device.toFeatureModes()
                    } catch (e: Throwable) {
                        logger.e(e, "verifyJsonFormat: toFeatureModes")
                        return false
                    }
                }
            }
        } catch (e: Throwable) {
            // Catches throws from outside the per-setting tries, such as converting the equalizer
            // or lighting container itself.
            logger.e(e, "verifyJsonFormat: verifyJson onFail")
            return false
        }
        logger.d("verifyJsonFormat: verifyJson finish ================== tag=%s", tag)
        return true
    }
}
