/*
 * Reconciles a user's profile data across three forms: pending temp changes, the locally stored
 * profile and the remote profile. mergeTempAndLocalUserProfile folds temp device settings,
 * per-device features and name or color configs into the local profile. When the selected preset's
 * devices diverge from the stock preset, it also records an Add action.
 * mergeLocalAndRemoteUserProfile runs a fixed pipeline: replay local actions, drop local items
 * absent remotely, merge items by id, settle the selected profile, then merge EQ and lighting
 * settings. Both paths remap selected EQ and lighting ids through the maps from
 * MergeDeviceSettingsHelper, then repoint selections whose ids no longer exist; device entries are
 * JSON maps keyed by their "name" field.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper.merge

import com.galrifen.jbl.core.account.model.ProfileColor as RemoteProfileColor
import com.galrifen.jbl.core.account.model.ProfileItem as RemoteProfileItem
import com.galrifen.jbl.core.account.model.ProfileName as RemoteProfileName
import com.galrifen.jbl.core.account.model.SelectedProfile as RemoteSelectedProfile
import com.galrifen.jbl.core.account.model.UserProfile as RemoteUserProfile
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toDeviceSettingLighting
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toDeviceSettingsEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileLightingInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.ExtensionFeatureMap.toFeatureModes
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.helper.toContent
import com.galrifen.jbl.core.data.repository.userprofile.internal.EDIT_PROFILE_COLORS
import com.galrifen.jbl.core.data.repository.userprofile.model.ActionStruct
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileColor
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileName
import com.galrifen.jbl.core.data.repository.userprofile.model.SelectedProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileAction
import com.galrifen.jbl.core.data.repository.userprofile.model.temp.ProfileBaseConfig
import com.galrifen.jbl.core.data.repository.userprofile.model.temp.TempUserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.values.LightSelected
import com.galrifen.jbl.core.data.repository.userprofile.model.values.SelectedEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UnSupportFeature

import kotlin.math.max

import kotlinx.serialization.json.JsonElement

import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.deviceId2Pid
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement

/**
 * Holds no state besides the logger; its functions build new profiles through data-class copy and
 * fresh collections rather than changing the objects passed in, and the extension functions at the
 * end convert between the local and remote models.
 */
object MergeHelper {

    /**
     * A getter rather than a stored value, so Timber.tag is applied again on every access;
     * Timber.tag sets the tag only for the next log call made through it.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("MergeHelper")

    /**
     * Applies pending temp changes to the local profile and returns the cleared temp profile, the
     * merged local profile and a third value that is null on both return paths. Temp devices are
     * merged only into the currently selected profile item, while profile base configs apply to
     * any item whose id matches. If the local selected id matches no item, it returns three nulls.
     * There is no catch here, so a device entry without a "name" throws out of this method.
     */
    suspend fun mergeTempAndLocalUserProfile(
        userProfileRepository: UserProfileRepository,
        tempUserProfile: TempUserProfile,
        localUserProfile: UserProfile,
    ): Triple<TempUserProfile?, UserProfile?, ActionStruct?> {
        logger.d("mergeTempAndLocalUserProfile:")

        var localUserProfileTemp = localUserProfile.copy()
        // The false flag is passed through to the device-settings merge, whereas
        // mergeLocalAndRemoteUserProfile passes true. The two returned maps send keys built by
        // getEqualizerLightMapKey(pid, id) to replacement ids. They must be applied to the profile
        // items before the selections are validated further down.
        val (deviceSettings, equalizerModifyIdsMap, lightModifyIdsMap) = MergeDeviceSettingsHelper.mergeLocalRemoteDeviceSettings(
            userProfileRepository,
            tempUserProfile.deviceSettings,
            localUserProfileTemp.deviceSettings,
            false
        )
        // Every profile item gets the id remapping, not only the selected one, because the merged
        // device settings are shared by all items of the profile.
        localUserProfileTemp = localUserProfileTemp.copy(profileItems = localUserProfileTemp.profileItems.map {
            it.copy(
                devices = updateEqualizerLightingSelectedId(
                    it.devices, equalizerModifyIdsMap, lightModifyIdsMap
                )
            )
        })

        // Temp device changes belong to the item the local profile marks as selected; without that
        // item there is no target, so the whole merge is abandoned.
        var selectedProfileItem =
            localUserProfileTemp.profileItems.firstOrNull { it.profileId == localUserProfileTemp.selectedProfile.id }
                ?: run {
                    logger.e("mergeTempAndLocalUserProfile: error local userprofile find selected profile is null")
                    return Triple(null, null, null)
                }

        // Temp devices form the first list and the selected item's devices the second. Names in
        // both go through mergeFeatureUseUpdateTime, names only in temp keep the temp entry, and
        // names only in the item are appended.
        val deviceList = mergeProfilesDevices(
            tempUserProfile.devices, selectedProfileItem.devices
        )
        // The item's time becomes the latest of the three temp section times, whatever it was
        // before. For example, devicesTime 500, profileBaseConfigsTime 300 and deviceSettingsTime
        // 700 give 700.
        selectedProfileItem = selectedProfileItem.copy(
            updateTime = maxOf(
                tempUserProfile.devicesTime,
                tempUserProfile.profileBaseConfigsTime,
                tempUserProfile.deviceSettingsTime
            ),
            devices = deviceList,
        )

        // When the repository holds no preset value, the list is empty, isPreset below is false
        // and the existing actions pass through untouched.
        val allPresets =
            userProfileRepository.userPresetProfile.value?.profileItems ?: emptyList()
        logger.d(
            "mergeTempAndLocalUserProfile: localUserProfileTemp.profilesActions1=%s",
            localUserProfileTemp.profilesActions
        )
        // For a selected preset, the action list records whether the user changed it. Temp devices
        // are compared with the stock preset using compareAllFeature false, so devices or features
        // the preset lacks are ignored. Any action for this id is removed first: none is added
        // back when the devices match, and one fresh Add with the current time is added when they
        // differ. Actions for non-preset items stay as they are.
        val tempProfileActions = if (isPreset(allPresets, selectedProfileItem.toRemoteProfileItem())) {
            val isSame = compareProfileDevices(
                tempUserProfile.devices,
                allPresets.firstOrNull { it.profileId == selectedProfileItem.profileId }?.devices
                    ?: emptyList(), compareAllFeature = false
            )
            logger.d("mergeTempAndLocalUserProfile: isSame=%s", isSame)
            if (isSame) {
                localUserProfileTemp.profilesActions.filter { it.targetId != selectedProfileItem.profileId }
            } else {
                val newLocalUserProfileActions = localUserProfileTemp.profilesActions.filter {
                    it.targetId != selectedProfileItem.profileId
                } + ActionStruct(
                    UserProfileAction.Add,
                    getCurrentTime(),
                    selectedProfileItem.profileId,
                )
                newLocalUserProfileActions
            }
        } else {
            localUserProfileTemp.profilesActions
        }
        logger.d("mergeTempAndLocalUserProfile: newLocalUserProfileProfilesActions=%s", tempProfileActions)

        // The merged selected item replaces its old copy by id, and the merged device settings
        // become the local ones.
        localUserProfileTemp = localUserProfileTemp.copy(
            deviceSettings = deviceSettings, profileItems = localUserProfileTemp.profileItems.map {
                if (it.profileId == selectedProfileItem.profileId) selectedProfileItem
                else it
            })

        // Configs are looked up by profile id; if two configs share an id, associateBy keeps the
        // last one.
        val profileBaseConfigMap = tempUserProfile.profileBaseConfigs.associateBy { it.id }
        localUserProfileTemp = localUserProfileTemp.copy(
            profileItems = localUserProfileTemp.profileItems.map {
                val profileBaseConfig: ProfileBaseConfig? = profileBaseConfigMap[it.profileId]
                // For an item with a base config, each field takes the config's time only when the
                // config carries that field. Otherwise it keeps the item's own time, falling back
                // to the config time when the item's is null. Example: config {name=Gym,
                // color=null, time=900}, item name time 200 and color time 100: the name becomes
                // Gym at 900, the color keeps time 100 and the item time becomes 900. An item with
                // a config but no color on either side gets EDIT_PROFILE_COLORS[0].
                it.copy(
                    updateTime = profileBaseConfig?.let { baseConfig ->
                        baseConfig.updateTime.takeIf { baseConfig.name != null || baseConfig.color != null }
                            ?: it.updateTime ?: baseConfig.updateTime
                    } ?: it.updateTime,
                    profileName = profileBaseConfig?.let { baseConfig ->
                        it.profileName.copy(
                            value = baseConfig.name ?: it.profileName.value,
                            updateTime = baseConfig.updateTime.takeIf { _ -> baseConfig.name != null }
                                ?: it.profileName.updateTime ?: baseConfig.updateTime,
                        )
                    } ?: it.profileName,
                    color = profileBaseConfig?.let { baseConfig ->
                        ProfileColor(
                            updateTime = baseConfig.updateTime.takeIf { baseConfig.color != null }
                                ?: it.color?.updateTime ?: baseConfig.updateTime,
                            value = baseConfig.color ?: it.color?.value ?: EDIT_PROFILE_COLORS[0].toUInt()
                        )
                    } ?: it.color
                )
            })

        // The selection repair works on the remote form, equalizers first and then lighting. Each
        // step also replaces the profile's deviceSettings with the merged list, so stale ids are
        // repointed against the settings just merged.
        val newUserPreeferenceDeviceSettingsRemote = updateAllProfileEqualizerSelected(
            localUserProfileTemp.toRemoteUserProfile(), deviceSettings, userProfileRepository
        )

        val newRemoteUserPreference = updateAllProfileLightingSelected(
            newUserPreeferenceDeviceSettingsRemote, deviceSettings, userProfileRepository
        )
        // toLocalUserProfile resets the selected profile's time to now and does not pass
        // profilesActions. The profile's own update time and the action list computed above are
        // therefore copied back in here.
        val newLocalUserProfile = newRemoteUserPreference.toLocalUserProfile().copy(
            updateTime = localUserProfileTemp.updateTime,
            profilesActions = tempProfileActions
        )
        // The temp profile keeps the merged device settings but loses devices and
        // profileBaseConfigs, which are now folded into the local profile, so a later call finds
        // none of them left to apply; its time fields are left unchanged.
        val newLocalUserProfileTemp = tempUserProfile.copy(
            deviceSettings = deviceSettings,
            devices = emptyList(),
            profileBaseConfigs = emptyList(),
        )
        logger.d(
            "mergeTempAndLocalUserProfile: newLocalUserProfileTemp.profilesActions3=%s",
            newLocalUserProfile.profilesActions
        )
        return Triple(newLocalUserProfileTemp, newLocalUserProfile, null)
    }

    /**
     * Rewrites the selected equalizer id and lighting id of each device entry through the given
     * maps, keyed by getEqualizerLightMapKey(pid, id); ids without an entry stay as they are.
     * Example: if equalizerModifyIdsMap maps the key for (pid, e1) to e4, a device selecting e1
     * ends up selecting e4. Each returned entry is a new mutable copy of the input map, and an
     * entry without a "name" makes the !! throw.
     */
    fun updateEqualizerLightingSelectedId(
        devices: List<Map<String, JsonElement>>,
        equalizerModifyIdsMap: Map<String, String>,
        lightModifyIdsMap: Map<String, String>,
    ): List<Map<String, JsonElement>> {
        return devices.map {
            val deviceId = it["name"]?.toContent()!!
            val pid = deviceId.deviceId2Pid()
            logger.d("updateEqualizerLightingSelectedId: process equalizer name=%s, pid=%s", deviceId, pid)
            val newContent = it.toMutableMap()
            val equalizer = newContent["equalizer"]?.toUserProfileEqualizer()
            if (equalizer != null) {
                // Failures while reading or rewriting the equalizer are logged and swallowed,
                // leaving that entry's equalizer as it was. The lighting block below has no such
                // guard, so its failures propagate to the caller.
                try {
                    val selectedEqualizerId = equalizer.selected?.equalizerId
                    if (selectedEqualizerId != null) {
                        val newSelectedEqualizerId = equalizerModifyIdsMap[MergeDeviceSettingsHelper.getEqualizerLightMapKey(
                            pid, selectedEqualizerId
                        )] ?: selectedEqualizerId
                        newContent["equalizer"] = (equalizer.copy(
                                selected = equalizer.selected?.copy(
                                    equalizerId = newSelectedEqualizerId
                                )
                            )).toJsonElement()
                    } else {
                        logger.e("updateEqualizerLightingSelectedId: selectedEqualizerId is null")
                    }
                } catch (e: Throwable) {
                    logger.e(e, "updateEqualizerLightingSelectedId: process equalizer selected id error")
                }
            }

            // process lighting contents
            val lighting = newContent["lighting"]?.toUserProfileLightingInfo()
            // Lighting with no selected entry is skipped without a log; the error below only
            // covers a selection whose id is null.
            if (lighting != null && lighting.selected != null) {
                val newSelectedLightId = lighting.selected?.id
                if (newSelectedLightId != null) {
                    val newSelectedLightingId = lightModifyIdsMap[MergeDeviceSettingsHelper.getEqualizerLightMapKey(
                        pid, newSelectedLightId
                    )] ?: newSelectedLightId
                    newContent["lighting"] = (lighting.copy(
                            selected = lighting.selected?.copy(
                                id = newSelectedLightingId
                            )
                        )).toJsonElement()
                } else {
                    logger.e("updateEqualizerLightingSelectedId: newSelectedLightId is null")
                }
            }
            newContent
        }
    }

    /**
     * Reports whether the devices in tempDevices match those in otherDevice, looking only from the
     * first list's side, so devices or features present only in otherDevice never cause a
     * mismatch. It returns true at once when tempDevices is empty. compareAllFeature false ignores
     * devices and features missing from otherDevice, while true treats them as a mismatch. A
     * feature marked UnSupportFeature on either side counts as equal.
     */
    fun compareProfileDevices(
        tempDevices: List<Map<String, JsonElement>>,
        otherDevice: List<Map<String, JsonElement>>,
        compareAllFeature: Boolean = true,
    ): Boolean {
        // Both maps key devices by name and keep list order; a duplicate name keeps the last
        // entry, and a missing name throws.
        val thisDeviceMap = tempDevices.associateBy { it["name"]!!.toContent() }
        val otherDeviceMap = otherDevice.associateBy { it["name"]!!.toContent() }
        if (thisDeviceMap.isEmpty()) return true
        for ((thisDeviceName, thisDeviceFeatureMap) in thisDeviceMap) {
            val otherDeviceFeatureMap = otherDeviceMap[thisDeviceName]
            // The result is returned for the whole call, not just this device. Example: with
            // [unsupported X, supported Y with a changed EQ], X is reached first and the call
            // returns true without checking Y.
            if (!Extension.supportDeviceIds.contains(thisDeviceName)) {
                logger.i(
                    "compareProfileDevices: %s,%s don`t support return true",
                    thisDeviceName.deviceId2Pid(), thisDeviceName
                )
                return true
            }
            if (otherDeviceFeatureMap == null) {
                if (!compareAllFeature) {
                    continue
                }
                return false
            }
            val thisFeatureMaps = thisDeviceFeatureMap.toFeatureModes()
            val otherFeatureMaps = otherDeviceFeatureMap.toFeatureModes()

            // A device with no parsed features counts as matching, and the loop moves on to the
            // next device.
            if (thisFeatureMaps.isEmpty()) continue
            for ((thisDeviceKeyName, tempFeature) in thisFeatureMaps) {
                val otherFeatureMap = otherFeatureMaps[thisDeviceKeyName]
                // With compareAllFeature true and the feature missing on the other side, the
                // equality below compares null with tempFeature and yields false.
                val result = if ((otherFeatureMap == null && !compareAllFeature) || otherFeatureMap is UnSupportFeature || tempFeature is UnSupportFeature) true else {
                    (otherFeatureMap == tempFeature).also {
                        if (!it) {
                            logger.i("compareProfileDevices: keyName=%s, result=%s", thisDeviceName, it)

                            logger.i("compareProfileDevices: keyName=%s, tempFeature =%s", thisDeviceName, tempFeature)
                            logger.i("compareProfileDevices: keyName=%s, otherFeature=%s", thisDeviceName, otherFeatureMap)
                        }
                    }
                }
                if (!result) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Combines local and remote into the merged remote profile, or returns null on failure. The
     * steps run in a fixed order that later steps rely on: actions first, so profiles added
     * locally exist remotely before processRemoteDelProfile drops local items missing from the
     * remote list. Then come the item merge, the selection and the device settings. The merged
     * local profile is only logged, never returned. Any Throwable in the pipeline, such as a
     * device without a name, is logged and becomes null.
     */
    suspend fun mergeLocalAndRemoteUserProfile(
        userProfileRepository: UserProfileRepository,
        localPresetProfiles: List<ProfileItem>,
        localUserProfile: UserProfile,
        remoteUserProfile: RemoteUserProfile,
        selectBasedOnLocal: Boolean,
    ): RemoteUserProfile? {
        try {
            // With selectBasedOnLocal, the local selection is stamped with the current time. That
            // wins processSelectedProfileId's strict comparison unless the remote time lies beyond
            // now; otherwise the stored times decide.
            var tempLocalUserProfile =
                localUserProfile.copy(selectedProfile = localUserProfile.selectedProfile.copy(updateTime = if (selectBasedOnLocal) getCurrentTime() else localUserProfile.selectedProfile.updateTime))
            var tempRemoteUserProfile = remoteUserProfile.copy()

            // Acts only as a guard: a local profile whose selected id matches no item aborts the
            // merge with null, and the found item is not used further.
            val localSelectedProfile =
                tempLocalUserProfile.profileItems.firstOrNull { it.profileId == tempLocalUserProfile.selectedProfile.id }
                    ?: return run {
                        logger.e("mergeLocalAndRemoteUserProfile: localSelectedProfile is null return")
                        null
                    }
            logger.d(
                "mergeLocalAndRemoteUserProfile: localUserProfile=%s, %s",
                selectBasedOnLocal,
                tempLocalUserProfile.profileItems.map { it.profileName.value to "isPresetCopy=${isPresetCopy(localPresetProfiles, it.toRemoteProfileItem())}" }
            )
            logger.d(
                "mergeLocalAndRemoteUserProfile: remoteUserProfile=%s, %s",
                selectBasedOnLocal,
                tempRemoteUserProfile.profileItems.map { it.profileName.value to "isPresetCopy=${isPresetCopy(localPresetProfiles, it)}" }
            )

            // first process user actions
            val (newLocalUserProfile, newRemoteUserProfile) = processUserProfileAction(
                tempLocalUserProfile, tempRemoteUserProfile
            )

            logger.d(
                "mergeLocalAndRemoteUserProfile: before processRemoteDelProfile: local profiles=%s",
                newLocalUserProfile.profileItems.map { it.profileName.value }
            )
            // Local items whose ids the remote lacks are removed locally. Items named by Add
            // actions survive, because the previous step already put them into the remote list.
            val (tempLocalUserProfile2, tempRemoteUserProfile2) = processRemoteDelProfile(
                localPresetProfiles, newLocalUserProfile, newRemoteUserProfile
            )
            logger.d(
                "mergeLocalAndRemoteUserProfile: after processRemoteDelProfile: local profiles=%s",
                tempLocalUserProfile2.profileItems.map { it.profileName.value }
            )

            // merge profile items
            val (tempLocalUserProfile3, tempRemoteUserProfile3) = processProfileItems(
                localPresetProfiles, tempLocalUserProfile2, tempRemoteUserProfile2
            )

            // then process selected profile
            val (newTempLocalUserProfile2, newTempRemoteUserProfile2) = processSelectedProfileId(
                localPresetProfiles, tempLocalUserProfile3, tempRemoteUserProfile3
            )
            logger.d(
                "mergeLocalAndRemoteUserProfile: after processSelectedProfileId rp.selectedProfile=%s,lp.selectedProfile=%s",
                newTempRemoteUserProfile2.selectedProfile, newTempLocalUserProfile2.selectedProfile
            )

            // last merge device settings: EQ/LIGHTING
            val (deviceSettings, equalizerModifyIdsMap, lightModifyIdsMap) = MergeDeviceSettingsHelper.mergeLocalRemoteDeviceSettings(
                userProfileRepository,
                newTempLocalUserProfile2.deviceSettings,
                newTempRemoteUserProfile2.deviceSettings,
                true
            )

            // Both sides get the same id remapping, but only the remote side is carried on to the
            // result; the local copy is used only for the log below.
            tempLocalUserProfile = newTempLocalUserProfile2.copy(profileItems = newTempLocalUserProfile2.profileItems.map {
                it.copy(
                    devices = updateEqualizerLightingSelectedId(
                        it.devices, equalizerModifyIdsMap, lightModifyIdsMap
                    )
                )
            })

            tempRemoteUserProfile = newTempRemoteUserProfile2.copy(profileItems = newTempRemoteUserProfile2.profileItems.map {
                it.copy(
                    devices = updateEqualizerLightingSelectedId(
                        it.devices, equalizerModifyIdsMap, lightModifyIdsMap
                    )
                )
            })
            logger.d(
                "mergeLocalAndRemoteUserProfile: tempRemoteUserProfile.profiles=%s, tempLocalUserProfile.profiles=%s",
                tempRemoteUserProfile.profileItems.map { it.profileName },
                tempLocalUserProfile.profileItems.map { it.profileName }
            )
            // distinctBy applies to the mapped preset list alone, so an id found in remote items,
            // the template or the presets can still repeat in the sum. If loading the template
            // throws, the catch below turns the whole merge into null. This list only feeds
            // delUnUsedPresetDeviceSetting; the returned profile keeps tempRemoteUserProfile's items.
            val totalProfiles =
                tempRemoteUserProfile.profileItems + userProfileRepository.templateUserProfile.value.toRemoteProfileItem()
                    .let { template ->
                        listOfNotNull(template)
                    } + localPresetProfiles.map {
                    it.toRemoteProfileItem()
                }.distinctBy { it.id }

            val tempRemoteUserPreference2 = tempRemoteUserProfile.copy(profileItems = totalProfiles)

            val deviceSettings2 = MergeDeviceSettingsHelper.delUnUsedPresetDeviceSetting(
                userProfileRepository, tempRemoteUserPreference2, deviceSettings
            )

            // Selections are repaired against the pruned settings. An EQ or lighting id that
            // delUnUsedPresetDeviceSetting removed is replaced by the last remaining entry unless
            // it is a preset id, and both calls set deviceSettings to the pruned list.
            tempRemoteUserProfile = updateAllProfileEqualizerSelected(
                tempRemoteUserProfile, deviceSettings2, userProfileRepository
            )

            tempRemoteUserProfile = updateAllProfileLightingSelected(
                tempRemoteUserProfile, deviceSettings2, userProfileRepository
            )

            logger.d("mergeLocalAndRemoteUserProfile: selectedProfile=%s", tempRemoteUserProfile.selectedProfile)
            logger.d("mergeLocalAndRemoteUserProfile: %s", tempRemoteUserProfile.profileItems.map { it.profileName })

            logger.d(
                "mergeLocalAndRemoteUserProfile: finish process selectBasedOnLocal=%s, %s",
                selectBasedOnLocal,
                tempRemoteUserProfile.profileItems.map { it.profileName.value to "isPresetCopy=${isPresetCopy(localPresetProfiles, it)}" }
            )
            return tempRemoteUserProfile
        } catch (e: Throwable) {
            logger.e(e, "mergeLocalAndRemoteUserProfile")
            return null
        }
    }

    /**
     * Sets deviceSettings on the profile and then checks each device entry whose name is a
     * supported device with an equalizer block in deviceSettings. A selected id missing from the
     * settings and not among the pid's preset equalizers is replaced by the last settings entry's
     * id, stamped with the current time. Example: settings [e1, e2, e3] and a non-preset selection
     * e9 give e3, while a preset e9 stays. If the settings list is empty, the stale id is kept,
     * and entries without a selection are left alone.
     */
    suspend fun updateAllProfileEqualizerSelected(
        remoteUserProfile: RemoteUserProfile,
        deviceSettings: List<Map<String, JsonElement>>,
        userProfileRepository: UserProfileRepository,
    ): RemoteUserProfile {
        val finalRemoteUserPreference = remoteUserProfile.copy(
            deviceSettings = deviceSettings,
            profileItems = remoteUserProfile.profileItems.map {
                it.copy(
                    devices = it.devices.map { content ->
                        val newContent = content.toMutableMap()
                        val deviceId = content["name"]?.toContent()
                        if (deviceId != null && Extension.supportDeviceIds.contains(deviceId)) {
                            val pid = deviceId.deviceId2Pid()
                            val deviceSettingsEq =
                                deviceSettings.firstOrNull { it["name"]?.toContent() == deviceId }
                                    ?.get("equalizer")?.toDeviceSettingsEqualizer()
                            if (deviceSettingsEq != null) {
                                val userProfileEqualizer = content["equalizer"]?.toUserProfileEqualizer()
                                val selectedEqualizerId = userProfileEqualizer?.selected?.equalizerId
                                if (userProfileEqualizer != null && selectedEqualizerId != null) {
                                    // check whether the selected id is still in the device settings
                                    val find =
                                        deviceSettingsEq.settings.any { it["id"]?.toContent() == selectedEqualizerId }
                                    if (!find) {
                                        // Preset equalizers are loaded only for a device entry
                                        // whose selection is missing from the settings, once for
                                        // each such entry.
                                        val allPresetEqMap =
                                            userProfileRepository.equalizerManager.loadAllPresetEqualizersMap()
                                        val presetEqs = allPresetEqMap[pid] ?: emptyList()
                                        val isPresetEqualizer =
                                            presetEqs.any { it.id == selectedEqualizerId }
                                        if (!isPresetEqualizer) {
                                            if (deviceSettingsEq.settings.isNotEmpty()) {
                                                val newSelectedEqualizerId =
                                                    deviceSettingsEq.settings.last()["id"]?.toContent()
                                                if (newSelectedEqualizerId.isNullOrEmpty()) {
                                                    logger.e("updateAllProfileEqualizerSelected: error newSelectedId isNullOrEmpty")
                                                }
                                                logger.d(
                                                    "updateAllProfileEqualizerSelected: $deviceId $pid $selectedEqualizerId dont find eq change selecteid to =%s",
                                                    newSelectedEqualizerId
                                                )
                                                // A null id on the last settings entry becomes an
                                                // empty string, so the new selection then matches no
                                                // settings entry.
                                                val newSelected = SelectedEqualizer(
                                                    getCurrentTime(),
                                                    newSelectedEqualizerId ?: ""
                                                )
                                                newContent[FeatureType.Equalizer.key] =
                                                    (userProfileEqualizer.copy(selected = newSelected)).toJsonElement()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        newContent
                    })
            })
        return finalRemoteUserPreference
    }

    /**
     * Applies the same repair as the equalizer version to the "lighting" block, taking preset ids
     * from getAllPresetLights(pid). Example: settings [l1, l2] and a selection l7 that is neither
     * present nor a preset give l2 with the current time. An empty settings list leaves l7 in
     * place, and preset lights are fetched only when the selection is missing.
     */
    suspend fun updateAllProfileLightingSelected(
        remoteUserProfile: RemoteUserProfile,
        deviceSettings: List<Map<String, JsonElement>>,
        userProfileRepository: UserProfileRepository,
    ): RemoteUserProfile {
        val finalRemoteUserPreference = remoteUserProfile.copy(
            deviceSettings = deviceSettings,
            profileItems = remoteUserProfile.profileItems.map {
                it.copy(
                    devices = it.devices.map { content ->
                        val newContent = content.toMutableMap()
                        val deviceId = content["name"]?.toContent()
                        if (deviceId != null && Extension.supportDeviceIds.contains(deviceId)) {
                            val pid = deviceId.deviceId2Pid()
                            val deviceSettingsLighting =
                                deviceSettings.firstOrNull { it["name"]?.toContent() == deviceId }
                                    ?.get("lighting")?.toDeviceSettingLighting()
                            if (deviceSettingsLighting != null) {
                                val selectedLighting = content["lighting"]?.toUserProfileLightingInfo()
                                val selectedLightingId = selectedLighting?.selected?.id
                                if (selectedLighting != null && selectedLightingId != null) {
                                    // check whether the selected id is still in the device settings
                                    val find =
                                        deviceSettingsLighting.settings.any { it["id"]?.toContent() == selectedLightingId }
                                    if (!find) {
                                        val allPresetLightingIds =
                                            userProfileRepository.getAllPresetLights(pid)
                                                .map { it.id }.toSet()
                                        val isPresetLighting =
                                            allPresetLightingIds.contains(selectedLightingId)
                                        if (!isPresetLighting && deviceSettingsLighting.settings.isNotEmpty()) {
                                            val newSelectedLightId =
                                                deviceSettingsLighting.settings.last()["id"]?.toContent()
                                            if (newSelectedLightId.isNullOrEmpty()) {
                                                logger.e("updateAllProfileLightingSelected: error newSelectedId isNullOrEmpty")
                                            }
                                            logger.d(
                                                "updateAllProfileLightingSelected: $deviceId $pid $selectedLightingId dont find lighting change selecteid to =%s",
                                                newSelectedLightId
                                            )
                                            val newSelected = LightSelected(
                                                getCurrentTime(),
                                                newSelectedLightId ?: ""
                                            )
                                            newContent["lighting"] =
                                                (selectedLighting.copy(selected = newSelected)).toJsonElement()
                                        }
                                    }
                                }
                            }
                        }
                        newContent
                    })
            })
        return finalRemoteUserPreference
    }

    /**
     * Merges two device lists by name: entries only in the first list are kept as they are, and
     * entries only in the second are appended after them. Names in both go through
     * mergeFeatureUseUpdateTime with the first list's entry as the old device. Example: [A1, B1]
     * and [B2, C2] give [A1, merged B, C2]. Duplicate names within a list keep the last entry, and
     * a missing name throws.
     */
    private fun mergeProfilesDevices(
        deviceList1: List<Map<String, JsonElement>>, deviceList2: List<Map<String, JsonElement>>
    ): List<Map<String, JsonElement>> {
        logger.d("mergeProfilesDevices:  deviceList1.names=%s", deviceList1.map { it["name"] })
        logger.d("mergeProfilesDevices:  deviceList2.names=%s", deviceList2.map { it["name"] })
        val map1 = deviceList1.associateBy { it["name"]?.toContent()!! }
        val map2 = deviceList2.associateBy { it["name"]?.toContent()!! }
        val newMap = map1.toMutableMap()
        for ((deviceName, device2) in map2) {
            var newDevice = device2
            logger.d(
                "mergeProfilesDevices: deviceName=%s, device2FeatureMap=%s, device1FeatureMap=%s",
                deviceName, device2["name"], newMap[deviceName]
            )
            if (newMap.containsKey(deviceName)) {
                val oldDevice = newMap[deviceName]!!
                newDevice = MergeFeatureHelper.mergeFeatureUseUpdateTime(oldDevice, device2)
            }
            newMap[deviceName] = newDevice
        }
        return newMap.values.toList()
    }

    /**
     * Starts from the remote items keyed by id and overlays each local item: ids unknown remotely
     * are added as converted local items, and shared ids go through mergeProfileItem. Remote-only
     * items are kept, so the result follows remote order with local-only items appended; for
     * example, remote [A, B] and local [B, C] give [A, merged B, C]. The local profile is returned
     * unchanged, and the remote copy also takes the local profile's update time.
     */
    private fun processProfileItems(
        localPresetProfiles: List<ProfileItem>,
        localUserProfile: UserProfile,
        remoteUserProfile: RemoteUserProfile,
    ): Pair<UserProfile, RemoteUserProfile> {
        val remoteProfilesMap = remoteUserProfile.profileItems.associateBy { it.id }
        val localProfilesMap = localUserProfile.profileItems.associateBy { it.profileId }
        val newMergeProfileItems = remoteProfilesMap.toMutableMap()
        for ((key, localProfileItem) in localProfilesMap) {
            logger.d("processProfileItems: merge profileItem=%s", localProfileItem.profileName)
            val newRemoteProfileItem = if (!newMergeProfileItems.containsKey(key)) {
                logger.d("processProfileItems: remote dont has %s", localProfileItem.profileName)
                localProfileItem.toRemoteProfileItem()
            } else {
                val remoteProfile = newMergeProfileItems[key]!!
                mergeProfileItem(localProfileItem, remoteProfile)
            }
            newMergeProfileItems[key] = newRemoteProfileItem
        }
        val newValue = newMergeProfileItems.values.toList()
        logger.d(
            "processProfileItems: newMergeProfileItems=%s",
            newValue.map { it.profileName to ("isPreset=${isPreset(localPresetProfiles, it)}, isPresetCopy=${isPresetCopy(localPresetProfiles, it)}") }
        )
        return localUserProfile to remoteUserProfile.copy(
            profileItems = newValue, updateTime = localUserProfile.updateTime
        )
    }

    /**
     * Preset status depends on the id only, so an item carrying a preset's id counts as a preset
     * even after its devices were changed.
     */
    fun isPreset(localPresetProfiles: List<ProfileItem>, profileItem: RemoteProfileItem): Boolean {
        val localPresetProfileIds = localPresetProfiles.map { it.profileId }.toSet()
        return profileItem.id in localPresetProfileIds
    }

    /**
     * True only for an item that has a preset's id but whose devices differ from the preset's,
     * compared from the item's side with compareAllFeature true. An item with no devices, or one
     * whose unsupported device comes before any differing one, compares as the same and so is not
     * a copy.
     */
    fun isPresetCopy(localPresetProfiles: List<ProfileItem>, profileItem: RemoteProfileItem): Boolean {
        val originPresetMap = localPresetProfiles.associateBy { it.profileId }
        val isPreset = isPreset(localPresetProfiles, profileItem)
        val isSame = compareProfileDevices(
            profileItem.devices, originPresetMap[profileItem.id]?.devices ?: emptyList()
        )
        return !isSame && isPreset
    }

    /**
     * Merges one profile present on both sides into the remote form. Create and update times take
     * the larger value, with null counting as 0. Name and color take the local value only when its
     * time is strictly newer, so local 101 beats remote 100, but equal times keep the remote
     * value. sourceId is taken from local, devices are merged by name with local as the old side,
     * and other fields come from the remote item. A resulting null color becomes
     * EDIT_PROFILE_COLORS[0] stamped with the current time.
     */
    fun mergeProfileItem(
        localProfileItem: ProfileItem,
        remoteProfileItem: RemoteProfileItem,
    ): RemoteProfileItem {
        logger.d(
            "mergeProfileItem: localProfileItem.updateTime=%s,remoteProfileItem.updateTime=%s",
            localProfileItem.updateTime, remoteProfileItem.updateTime
        )
        logger.d(
            "mergeProfileItem: localProfileItem.name=%s,remoteProfileItem.name=%s",
            localProfileItem.profileName, remoteProfileItem.profileName
        )

        val newCreateTime = max(
            localProfileItem.createTime ?: 0L, remoteProfileItem.createTime ?: 0L
        )
        val newUpdateTime = max(
            localProfileItem.updateTime ?: 0L, remoteProfileItem.updateTime ?: 0L
        )

        val newDeviceList = mergeProfilesDevices(
            localProfileItem.devices,
            remoteProfileItem.devices,
        )
        val newProfileName = if ((localProfileItem.profileName.updateTime
                ?: 0L) > (remoteProfileItem.profileName.updateTime ?: 0L)
        ) {
            localProfileItem.profileName.toRemoteProfileName()
        } else remoteProfileItem.profileName

        val newColor = if ((localProfileItem.color?.updateTime
                ?: 0L) > (remoteProfileItem.color?.updateTime ?: 0L)
        ) {
            localProfileItem.color?.toRemoteProfileColor()
        } else remoteProfileItem.color

        logger.d("mergeProfileItem: mergeDeviceList=%s", newDeviceList)
        return remoteProfileItem.copy(
            createTime = newCreateTime,
            updateTime = newUpdateTime,
            sourceId = localProfileItem.sourceId,
            profileName = newProfileName,
            color = newColor
                ?: RemoteProfileColor(getCurrentTime(), EDIT_PROFILE_COLORS[0].toUInt()),
            devices = newDeviceList
        )
    }


    /**
     * Chooses the selected profile and prunes the remote item list. The side whose selection time
     * is strictly later wins, so local 2000 against remote 1500 picks local, and equal times pick
     * remote. A local winner's item is looked up among local items and then local presets, a
     * remote winner's only among remote items. The local profile is returned unchanged.
     */
    private fun processSelectedProfileId(
        localPresetProfiles: List<ProfileItem>,
        localUserProfile: UserProfile,
        remoteUserProfile: RemoteUserProfile,
    ): Pair<UserProfile, RemoteUserProfile> {
        logger.d("processSelectedProfileId: localUserProfile=%s", localUserProfile.profileItems.map { it.profileName.value })
        logger.d("processSelectedProfileId: remoteUserProfile=%s", remoteUserProfile.profileItems.map { it.profileName.value })
        logger.d(
            "processSelectedProfileId: localSelectedProfile=%s, remoteSelectedProfile=%s",
            localUserProfile.selectedProfile, remoteUserProfile.selectedProfile
        )
        logger.d(
            "processSelectedProfileId: remoteProfile(size=%s) s=%s",
            remoteUserProfile.profileItems.size, remoteUserProfile.profileItems.map { it.id }
        )

        val localPresetProfileIds = localPresetProfiles.map { it.profileId }.toSet()
        val (newSelectedProfile, selectedProfileItem) =
            if (localUserProfile.selectedProfile.updateTime > remoteUserProfile.selectedProfile.updateTime) {
                logger.d("processSelectedProfileId: selected id use local")
                val selectedProfileItem =
                    localUserProfile.profileItems.firstOrNull { it.profileId == localUserProfile.selectedProfile.id }
                        ?.toRemoteProfileItem()
                        ?: localPresetProfiles.firstOrNull { it.profileId == localUserProfile.selectedProfile.id }
                            ?.toRemoteProfileItem()
                val newSelectedProfile = RemoteSelectedProfile(
                    updateTime = localUserProfile.selectedProfile.updateTime,
                    id = localUserProfile.selectedProfile.id,
                )
                newSelectedProfile to selectedProfileItem
            } else {
                val newSelectedProfile = remoteUserProfile.selectedProfile
                val selectedProfileItem =
                    remoteUserProfile.profileItems.firstOrNull { it.id == remoteUserProfile.selectedProfile.id }
                newSelectedProfile to selectedProfileItem
            }
        logger.d(
            "processSelectedProfileId: selectedProfileItem=%s,selectedProfile=%s",
            selectedProfileItem?.profileName, newSelectedProfile
        )
        // without a selected item fall back to the first non-preset, then the first preset, then the first local preset
        val tempAddedList = remoteUserProfile.profileItems.toMutableList()
        val newSelectedProfileItem = if (selectedProfileItem != null) {
            selectedProfileItem
        } else {
            // Preset status here is by id, so an edited preset copy still counts as a preset and
            // loses to any non-preset item.
            val firstNotPreset = remoteUserProfile.profileItems.firstOrNull { it.id !in localPresetProfileIds }
            val firstPreset = remoteUserProfile.profileItems.firstOrNull { it.id in localPresetProfileIds }
            if (firstNotPreset != null) {
                firstNotPreset
            } else if (firstPreset != null) {
                firstPreset
            } else {
                // When there are no remote items, the first local preset is added to the list.
                // first() throws when localPresetProfiles is empty, which the caller's catch turns
                // into a null merge result.
                localPresetProfiles.first().toRemoteProfileItem().apply {
                    tempAddedList.add(this)
                }
            }
        }
        logger.d(
            "processSelectedProfileId: remoteUserProfile.profileItems=%s",
            remoteUserProfile.profileItems.map { it.profileName }
        )

        val originPresetMap = localPresetProfiles.associateBy { it.profileId }
        // drop preset profiles that are unchanged and not selected
        var newProfileItems = tempAddedList.filter {
            if (it.id in localPresetProfileIds) {
                val isSame = compareProfileDevices(
                    originPresetMap[it.id]?.devices ?: emptyList(), it.devices
                )
                logger.d(
                    "processSelectedProfileId: originPresetProfile=%s, profileName=%s, isSame=%s",
                    originPresetMap[it.id]?.devices?.size, it.profileName, isSame
                )
                !isSame || it.id == newSelectedProfileItem.id
            } else {
                true
            }
        }

        // Looks for the winner's id, not the fallback's. A winner's item found only locally or
        // among presets is prepended here, while a null item adds nothing.
        if (!newProfileItems.any { it.id == newSelectedProfile.id }) {
            // put the selected profile in front when the list lacks it
            newProfileItems = listOfNotNull(selectedProfileItem) + newProfileItems
        }
        logger.d("processSelectedProfileId: newSelectedProfileItem=%s", newSelectedProfileItem)
        logger.d("processSelectedProfileId: newProfileItems=%s", newProfileItems.map { it.profileName.value })
        // After a fallback, the id comes from the fallback item but the time stays the winner's
        // selection time.
        return localUserProfile to remoteUserProfile.copy(
            selectedProfile = RemoteSelectedProfile(
                updateTime = newSelectedProfile.updateTime, id = newSelectedProfileItem.id
            ), profileItems = newProfileItems
        )
    }

    /**
     * Treats every local item whose id is absent from the remote list as deleted elsewhere and
     * removes it from the local profile; the remote profile passes through unchanged. Example:
     * local [A, B, C] and remote [A, C] leave local [A, C].
     */
    private fun processRemoteDelProfile(
        localPresetProfiles: List<ProfileItem>,
        localUserProfile: UserProfile,
        remoteUserProfile: RemoteUserProfile,
    ): Pair<UserProfile, RemoteUserProfile> {
        val localPresetProfileIds = localPresetProfiles.map { it.profileId }.toSet()

        val remoteUserProfileIds = remoteUserProfile.profileItems.map { it.id }
        logger.d(
            "processRemoteDelProfile: allRemoteProfileIds=%s",
            remoteUserProfile.profileItems.map { it.profileName }
        )
        val localUserProfileIds = localUserProfile.profileItems.map { it.profileId }
        logger.d(
            "processRemoteDelProfile: allLocalProfileIds=%s",
            localUserProfile.profileItems.map { it.profileName }
        )
        val userProfileToDelete =
            localUserProfileIds - remoteUserProfileIds.toSet()

        val newLocalProfileItemIds = localUserProfile.profileItems.filter {
            it.profileId !in userProfileToDelete
        }
        logger.d(
            "processRemoteDelProfile: newLocalProfiles=%s",
            newLocalProfileItemIds.map { it.profileId to it.profileName }
        )

        return localUserProfile.copy(
            profileItems = newLocalProfileItemIds
        ) to remoteUserProfile
    }

    /**
     * Replays the local action list in order against both profiles. Add copies the local item into
     * the remote list when the remote lacks its id, Del removes the id from both lists, and other
     * action types are ignored. Order matters: Add then Del of one id leaves it nowhere, while Del
     * then Add adds nothing because the local item is already gone. The returned local profile
     * keeps its action list.
     */
    private fun processUserProfileAction(
        localUserProfile: UserProfile,
        remoteUserProfile: RemoteUserProfile,
    ): Pair<UserProfile, RemoteUserProfile> {
        //first process actions
        val actions = localUserProfile.profilesActions
        logger.d("processUserProfileAction: actions=%s", actions)
        logger.d(
            "processUserProfileAction: mergeUserProfile.customprofile size=%s",
            remoteUserProfile.profileItems.size
        )
        logger.d(
            "processUserProfileAction: tempLocalUserProfile.customprofile size=%s",
            localUserProfile.profileItems.size
        )
        var tempLocalUserProfile = localUserProfile
        var tempMergeUserProfile = remoteUserProfile
        for (action in actions) {
            when (action.action) {
                UserProfileAction.Add -> {
                    val item =
                        tempLocalUserProfile.profileItems.firstOrNull { it.profileId == action.targetId }
                    if (item != null && !tempMergeUserProfile.profileItems.any { it.id == item.profileId }) {
                        tempMergeUserProfile = tempMergeUserProfile.copy(
                            profileItems = tempMergeUserProfile.profileItems + item.toRemoteProfileItem()
                        )
                    }
                    logger.d(
                        "processUserProfileAction: AddProfile custom profile size=%s",
                        tempMergeUserProfile.profileItems.size
                    )
                }

                UserProfileAction.Del -> {
                    tempLocalUserProfile = tempLocalUserProfile.copy(profileItems = tempLocalUserProfile.profileItems.filter {
                        it.profileId != action.targetId
                    })

                    tempMergeUserProfile = tempMergeUserProfile.copy(profileItems = tempMergeUserProfile.profileItems.filter {
                        it.id != action.targetId
                    })
                    logger.d(
                        "processUserProfileAction: DelProfile localProfile size=%s",
                        tempLocalUserProfile.profileItems.size
                    )
                }

                else -> {}
            }
        }
        logger.d(
            "processUserProfileAction: tempLocalUserProfile=%s",
            tempLocalUserProfile.profileItems.map { it.profileName.value }
        )
        logger.d(
            "processUserProfileAction: tempMergeUserProfile=%s",
            tempMergeUserProfile.profileItems.map { it.profileName.value }
        )

        return tempLocalUserProfile to tempMergeUserProfile
    }

    /**
     * The conversion goes field by field, and profilesActions is not passed to the remote object.
     */
    fun UserProfile.toRemoteUserProfile(): RemoteUserProfile {
        return RemoteUserProfile(
            customerId = customerId,
            updateTime = updateTime,
            selectedProfile = selectedProfile.toRemoteSelectedProfile(),
            deviceSettings = deviceSettings,
            profileItems = profileItems.map { it.toRemoteProfileItem() }
        )
    }

    fun SelectedProfile.toRemoteSelectedProfile(): RemoteSelectedProfile {
        return RemoteSelectedProfile(
            updateTime = updateTime,
            id = this.id
        )
    }

    /**
     * A null update time becomes 0, so the item loses any strictly-newer comparison against a
     * timed one; a missing color becomes EDIT_PROFILE_COLORS[0] stamped with the current time.
     */
    fun ProfileItem.toRemoteProfileItem(): RemoteProfileItem {
        return RemoteProfileItem(
            id = this.profileId,
            createTime = this.createTime,
            updateTime = this.updateTime ?: 0L,
            sourceId = this.sourceId,
            profileName = this.profileName.toRemoteProfileName(),
            color = this.color?.toRemoteProfileColor() ?: RemoteProfileColor(
                getCurrentTime(), EDIT_PROFILE_COLORS[0].toUInt()
            ),
            devices = this.devices
        )
    }

    /**
     * This direction fills a null update time with the current time instead of 0, so an untimed
     * item that goes remote to local to remote comes back with a time.
     */
    fun RemoteProfileItem.toLocalProfileItem(): ProfileItem {
        return ProfileItem(
            profileId = this.id,
            createTime = this.createTime,
            updateTime = this.updateTime ?: getCurrentTime(),
            sourceId = this.sourceId,
            profileName = this.profileName.toLocalProfileName(),
            color = this.color?.toLocalProfileColor() ?: ProfileColor(
                getCurrentTime(), EDIT_PROFILE_COLORS[0].toUInt()
            ),
            devices = this.devices
        )
    }

    fun RemoteSelectedProfile.toLocalSelectedProfile(): SelectedProfile {
        return SelectedProfile(
            updateTime = updateTime,
            id = this.id
        )
    }

    fun RemoteProfileName.toLocalProfileName(): ProfileName {
        return ProfileName(
            updateTime = updateTime, value = this.value
        )
    }

    fun RemoteProfileColor.toLocalProfileColor(): ProfileColor {
        return ProfileColor(
            updateTime = updateTime, value = this.value
        )
    }

    fun ProfileName.toRemoteProfileName(): RemoteProfileName {
        return RemoteProfileName(
            updateTime = updateTime, value = this.value
        )
    }

    fun ProfileColor.toRemoteProfileColor(): RemoteProfileColor {
        return RemoteProfileColor(
            updateTime = updateTime, value = this.value
        )
    }

    /**
     * The selected profile's time is reset to the current time rather than copied, a null
     * customerId becomes an empty string, and profilesActions is not passed.
     */
    fun RemoteUserProfile.toLocalUserProfile(
    ): UserProfile {
        logger.d("toLocalUserProfile:")
        return UserProfile(customerId = customerId ?: "",
            updateTime = updateTime,
            selectedProfile = SelectedProfile(updateTime = getCurrentTime(), id = selectedProfile.id),
            deviceSettings = deviceSettings,
            profileItems = profileItems.map { it.toLocalProfileItem() }
        )
    }
}
