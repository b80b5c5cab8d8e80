/*
 * Reconciles a lighting frame reported by a device with the user-profile temp store.
 * processorFeature checks the response type and feature support, then reads four sources: the
 * saved device setting, the temp device setting, the active profile property and the temp
 * property. It resolves the selected lighting from the repository's current lighting, or else from
 * a preset or custom lighting whose ring, logo and notch match. It then updates or clears the temp
 * property and rebuilds the temp device-setting list, adding actions from checkActions and
 * timestamps from getUserProfileLightUpdateTime. Each write goes through syncProcessEvent.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toBoolean
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toDeviceSettingLighting
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toInt
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toLightSettings
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileLightingInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.helper.toLighting
import com.galrifen.jbl.core.data.repository.userprofile.helper.toUserProfileLightingInfoSettings
import com.galrifen.jbl.core.data.repository.userprofile.model.ActionStruct
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileAction
import com.galrifen.jbl.core.data.repository.userprofile.model.values.DeviceSettingLighting
import com.galrifen.jbl.core.data.repository.userprofile.model.values.LightInfoSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.LightSelected
import com.galrifen.jbl.core.data.repository.userprofile.model.values.LightSettings
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileLightingInfo

import kotlin.Lazy

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.json.jsonObject

import timber.log.Timber

@Suppress("unused")
class LightFrameInfoProcessor(
    val key: String = FeatureType.LightingCombineInfo.key,
    val lightingRepository: Lazy<LightingRepository>
) : FeatureProcessor {

    /**
     * The getter builds a tagged tree on every access; it uses the same tag as the direct
     * Timber.tag calls in processorFeature.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("LightFrameInfoProcessor")

    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem
    ) {
        Timber.tag("LightFrameInfoProcessor").d("processorFeature: pid=%s", pid.pid2DeviceId())
        // Any other response type is logged and ignored; past this check the smart cast gives
        // access to ring, logo, notch and enable.
        if (response !is LightFrameInfo) {
            logger.e("type is error ,response=%s,", response)
            return
        }
        if (!SupportFeatureTypeConfig.support(pid, FeatureType.LightingCombineInfo)) {
            logger.e(
                "%s don`t support $key feature (id=%s)",
                pid.pid2ProductName(),
                activeProfile.profileId
            )
            return
        }

        // The saved device setting is looked up under the literal "lighting" entry, while the temp
        // device setting below uses key; either is null when the entry is absent.
        val localDeviceSettingLighting = userProfileRepository.userProfileManager
                .getProductDeviceSetting(pid)
                ?.get("lighting")
                ?.toDeviceSettingLighting()

        Timber.tag("LightFrameInfoProcessor")
            .d("localDeviceSettingLighting=%s", localDeviceSettingLighting?.settings?.map { it["name"] to it["id"] })

        val tempDeviceSettingLighting = userProfileRepository.tempUserProfileManager
                .getDeviceSettingsProperty(pid, key)
                ?.value
                ?.toDeviceSettingLighting()

        Timber.tag("LightFrameInfoProcessor").d(
            "tempDeviceSettingLighting=%s",
            tempDeviceSettingLighting?.settings?.map { it["name"] to it["id"] }
        )

        // Missing active or temp properties fall back to an empty UserProfileLightingInfo, so
        // later reads of selected, status and brightness see nulls rather than failing.
        val userProfileLightingInfo = userProfileRepository.userProfileManager
                .getActiveProperty(
                    key,
                    pid
                )
                ?.value
                ?.toUserProfileLightingInfo()
            ?: UserProfileLightingInfo()

        val tempUserProfileLightingInfo = userProfileRepository.tempUserProfileManager
                .getProperty(pid, key)
                ?.value
                ?.toUserProfileLightingInfo()
            ?: UserProfileLightingInfo()

        Timber.tag("LightFrameInfoProcessor")
            .d(
                "UserProfile activeProfile=%s, tempUserProfileLightingInfo.protocol0=%s, response=%s",
                activeProfile.profileName,
                tempUserProfileLightingInfo.selected,
                response
            )

        val presetLighting = getPresetLighting(pid)
        logger.d("presetLights:%s", presetLighting.map { it.name })
        val presetLightingIds = presetLighting.map { it.id }.toSet()
        // A preset counts as a match only when ring, logo and notch all equal the response; the
        // first such preset wins.
        val findInPresetLighting = presetLighting.firstOrNull {
            it.ring == response.ring && it.logo == response.logo && it.notch == response.notch
        }

        Timber.tag("LightFrameInfoProcessor").d("findInPresetLighting=%s", findInPresetLighting)
        val customLighting = getCustomLighting(pid)

        Timber.tag("LightFrameInfoProcessor").d("customLights=%s", customLighting.map { it.name })

        val findInCustomLighting = getCustomLighting(pid).firstOrNull {
            it.ring == response.ring && it.logo == response.logo && it.notch == response.notch
        }

        Timber.tag("LightFrameInfoProcessor").d("findInCustomLighting=%s", findInCustomLighting)

        // Takes the second element of the first pair emitted by getCurrentLighting, suspending
        // until that emission or the flow's completion.
        val realCurrentLighting = lightingRepository.value.getCurrentLighting().firstOrNull()?.second
        Timber.tag("LightFrameInfoProcessor").d(
            "realCurrentLighting=%s",
            realCurrentLighting
        )
        // Prefer the current lighting, then a preset match, then a custom match
        val findSelectedLighting = realCurrentLighting
            ?: findInPresetLighting
            ?: findInCustomLighting

        Timber.tag("LightFrameInfoProcessor").d("findSelectedLighting=%s", findSelectedLighting)

        // With no current, preset or custom match, nothing is written: neither the temp property
        // nor the temp device setting changes.
        if (findSelectedLighting == null) {
            Timber.tag("LightFrameInfoProcessor").i("findSelectedLighting is null return")
            return
        }
        // Counts as unchanged only when the ids are equal and the profile holds a status value
        // whose toBoolean result equals response.enable; a null status always counts as changed.
        val isSelectedLightingIdIsSame = findSelectedLighting.id == userProfileLightingInfo.selected?.id
                && (userProfileLightingInfo.status?.value != null
                &&
                response.enable == userProfileLightingInfo.status.value.toBoolean())


        if (isSelectedLightingIdIsSame) {
            Timber.tag("LightFrameInfoProcessor").d("current selected lighting id is same")
            // When the temp property holds neither a brightness value nor info2Selected, it is
            // deleted. Otherwise only its status value and selected are cleared, and the other
            // temp fields are kept.
            if (tempUserProfileLightingInfo.brightness?.value == null && tempUserProfileLightingInfo.info2Selected == null) {
                Timber.tag("LightFrameInfoProcessor").d("is same del feature $key")
                userProfileRepository.tempUserProfileManager.delProperty(pid, key)

            } else {
                val setValue = tempUserProfileLightingInfo.copy(
                    status = LightInfoSubIntValue(
                        lastUpdateTimestamp = getCurrentTime(),
                        value = null
                    ),
                    selected = null
                ).toJsonElement()
                Timber.tag("LightFrameInfoProcessor").d("UpdatePropertyEvent setValue=%s", setValue)
                val event = Event.UpdateTempPropertyEvent(pid, key, setValue)
                userProfileRepository.syncProcessEvent(event)
            }

        } else {
            // The frame differs from the profile, so the temp property records the matched id and
            // the response's enable state as an int, both stamped with the current time.
            val selected = LightSelected(
                updateTime = getCurrentTime(),
                id = findSelectedLighting.id
            )
            val setValue = tempUserProfileLightingInfo.copy(
                status = LightInfoSubIntValue(
                    lastUpdateTimestamp = getCurrentTime(),
                    value = response.enable.toInt()
                ),
                selected = selected
            ).toJsonElement()
            Timber.tag("LightFrameInfoProcessor").d("UpdatePropertyEvent setValue=%s", setValue)
            val event = Event.UpdateTempPropertyEvent(pid, key, setValue)
            userProfileRepository.syncProcessEvent(event)
        }
        // The custom lightings, loaded again here, are the list that checkActions compares against
        // the saved custom settings.
        val userProfileLightingInfoSettings = getCustomLighting(pid).map(
            Lighting::toUserProfileLightingInfoSettings
        )
        val userProfileLightingInfoSelected =
            findSelectedLighting.toUserProfileLightingInfoSettings()
        // Only preset entries are kept from the temp device setting, so the custom entries there
        // are replaced by the fresh list above.
        val tempUserProfileLightingInfoSettings =
            tempDeviceSettingLighting?.settings?.map { json -> json.toLightSettings() }
                ?.filter { presetLightingIds.contains(it.id) }
                ?: emptyList()


        val localDeviceSettingsLightingInfoSettings =
            localDeviceSettingLighting?.settings?.map { json -> json.toLightSettings() }
                ?: emptyList()
        // Saved entries with non-preset ids always count as custom; preset ids count only when
        // isPresetCopyLighting accepts the converted lighting.
        val localDeviceSettingsCustomLightSettings = localDeviceSettingsLightingInfoSettings
            .filter {
                return@filter if (presetLightingIds.contains(it.id)) {
                    val lighting = it.toLighting()
                    userProfileRepository.isPresetCopyLighting(pid, lighting)
                } else {
                    true
                }
            }

        val checkActions =
            checkActions(userProfileLightingInfoSettings, localDeviceSettingsCustomLightSettings)

        // distinctBy keeps the first entry per id in the order custom, selected, temp presets.
        // Example: if the selected lighting is preset P1 and the temp list holds P1 and P2, the
        // selected entry supplies P1, and the filterNot below drops P2. That filter drops any
        // preset id other than the selected one and keeps entries with a null id.
        val newDeviceSettings = (
                userProfileLightingInfoSettings +
                        userProfileLightingInfoSelected +
                        tempUserProfileLightingInfoSettings
                )
            .distinctBy { it.id }
            .map { light ->
                val updateTime = getUserProfileLightUpdateTime(
                    light.id ?: "",
                    tempDeviceSettingLighting?.settings?.map { json -> json.toLightSettings() },
                    checkActions
                )
                // A null id is looked up as "", so it matches only actions or temp settings whose
                // id is also empty.
                light.copy(updateTime = updateTime)
            }
            .filterNot {
                if (it.id != null && presetLightingIds.contains(it.id)) {
                    it.id != userProfileLightingInfoSelected.id
                } else {
                    false
                }
            }
            .map { it.toJsonElement().jsonObject }

        // The temp device setting is rewritten whether the temp property was deleted or updated
        // above.
        val deviceSettingLighting = DeviceSettingLighting(
            actions = checkActions,
            settings = newDeviceSettings
        )
        val setValue = deviceSettingLighting.toJsonElement()
        val event = Event.UpdateTempDeviceSettingEvent(
            pid,
            key,
            setValue
        )
        userProfileRepository.syncProcessEvent(event)

        Timber.tag("LightFrameInfoProcessor")
            .d("newDeviceSettings=%s", deviceSettingLighting.settings.map { it["name"] })
    }

    /**
     * The timestamp comes from the first action for the id, else from the temp device setting with
     * that id, else the current time. Example: a freshly computed Add for "c1" gives its own time,
     * even if the temp setting holds an older one.
     */
    private fun getUserProfileLightUpdateTime(
        lightingId: String,
        settings: List<LightSettings>?,
        actions: List<ActionStruct>
    ): Long {
        val findInActionTime =
            actions.firstOrNull { it.targetId == lightingId }?.updateTime

        val findInDeviceSettingTime = settings?.firstOrNull { it.id == lightingId }?.updateTime

        Timber.tag("LightFrameInfoProcessor")
            .d(
                "getUserProfileEqualizerUpdateTime: findInActionTime=%s, findInDeviceSettingTime=%s, lightingId=%s",
                findInActionTime, findInDeviceSettingTime, lightingId
            )
        return findInActionTime ?: findInDeviceSettingTime ?: getCurrentTime()
    }

    private fun checkActions(
        localCustomLights: List<LightSettings>,
        localDeviceSettings: List<LightSettings>
    ): List<ActionStruct> {
        //Use id to determine whether the device settings is the same, if it is different, create an action

        val localCustomIds = localCustomLights.map { it.id }.toSet()
        val localDeviceSettingsCustomIds = localDeviceSettings.map { it.id }.toSet()
        logger.d("checkActions:localCustomIds=%s", localCustomIds)
        logger.d(
            "checkActions:localDeviceSettingsCustomIds=%s",
            localDeviceSettingsCustomIds
        )

        // Add covers custom ids absent from the saved custom settings; a null id becomes an empty
        // targetId.
        val addActions = localCustomLights
            .filterNot { settings -> localDeviceSettingsCustomIds.contains(settings.id) }
            .map { settings ->
                ActionStruct(
                    action = UserProfileAction.Add,
                    updateTime = getCurrentTime(),
                    targetId = settings.id ?: ""
                )
            }
            .distinctBy { it.targetId }
        logger.d("checkActions: addActions=%s", addActions)

        // Del covers saved custom ids absent from the repository's custom list.
        val delActions = localDeviceSettingsCustomIds
            .filterNot { id -> localCustomIds.contains(id) }
            .map { id ->
                ActionStruct(
                    action = UserProfileAction.Del,
                    updateTime = getCurrentTime(),
                    targetId = id ?: ""
                )
            }
            .distinctBy { it.targetId }
        logger.d("checkActions: delActions=%s", delActions)


        // A missing saved counterpart makes both null-safe comparisons differ, so every added id
        // also gets a Modify here; the ranking below keeps only the Add.
        val modifyActions = localCustomLights.mapNotNull { customLight ->
            val findDeviceSetting = localDeviceSettings.find { it.id == customLight.id }
            if (findDeviceSetting?.name != customLight.name || findDeviceSetting?.groups != customLight.groups) {
                ActionStruct(
                    action = UserProfileAction.Modify,
                    updateTime = getCurrentTime(),
                    targetId = customLight.id ?: ""
                )
            } else {
                null
            }
        }.distinctBy { it.targetId }
        logger.d("checkActions: modifyActions=%s", modifyActions)

        // sortedBy is stable and distinctBy keeps the first per targetId, so each target keeps its
        // lowest-ranked action. Example: "c1" with Add and Modify yields only Add.
        val actions = (addActions + delActions + modifyActions)
            /// Del -> Add -> Modify
            .sortedBy { action ->
                when (action.action) {
                    UserProfileAction.Del -> 0
                    UserProfileAction.Add -> 1
                    UserProfileAction.Modify -> 2
                }
            }
            .distinctBy { it.targetId }
        logger.d("checkActions: actions=%s", actions)
        return actions
    }

    /**
     * Reading the Lazy value here resolves the repository on this call if it has not been resolved
     * yet.
     */
    private suspend fun getPresetLighting(
        pid: String,
    ): List<Lighting> {
        return lightingRepository.value.loadPresets(pid)
    }

    /**
     * Called more than once per processorFeature run, and each call loads the custom lightings
     * again from the repository.
     */
    private suspend fun getCustomLighting(
        pid: String,
    ): List<Lighting> {
        return lightingRepository.value.loadCustomLightings(pid)
    }
}
