/*
 * Handles an equalizer settings response from the device for a product and stages the result as
 * pending temp profile changes. processorFeature validates the response and product, waits for the
 * equalizer manager to finish applying a setting, and resolves the current selection into a
 * profile equalizer id. It then either clears or updates the temp selection property. Next it
 * rebuilds the device-settings equalizer list, diffing local custom equalizers against the
 * persisted profile's list through checkActions, and sends it as a temp device setting event.
 * customEqualizerForUserProfile supplies the custom list, with preset-derived customs re-keyed to
 * their preset's id.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.api.product.isLorvevel
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.extensions.toUserProfileEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toDeviceSettingsEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileEqualizerItem
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ActionStruct
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileAction
import com.galrifen.jbl.core.data.repository.userprofile.model.values.DeviceSettingsEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.model.values.SelectedEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileEqualizerItem
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.galrifen.jbl.core.model.data.categoryIsCustom
import com.galrifen.jbl.core.model.data.categoryIsPreset
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.jsonObject
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

/**
 * key is used both to look up temp and profile properties and as the key in every event sent.
 * productRepository is Kotlin Lazy, so the repository is first resolved when processorFeature
 * reaches findByPid.
 */
class EqualizerProcessor(
    val key: String = FeatureType.Equalizer.key,
    val productRepository: Lazy<ProductRepository>
) : FeatureProcessor {
    /**
     * This is a getter rather than a stored value, so Timber.tag is called again for each log
     * call.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("EqualizerProcessor")

    /**
     * Everything runs inside runCatching, so any exception but a cancellation is logged and
     * swallowed. The early returns leave this function without sending any event.
     */
    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem
    ): Unit = runCatching {
        logger.d("processorFeature: pid=%s, isFakeResponse=%s",pid.pid2DeviceId(),isFakeResponse)
        // Only EqualizerSettings responses are processed; any other response type leaves without
        // touching profile state.
        if (response !is EqualizerSettings) {
            logger.e("type is error ,response=%s,",response)
            return
        }
        logger.d("response=%s",response)
        // check feature
        if (!SupportFeatureTypeConfig.support(pid, FeatureType.Equalizer)) {
            logger.e(
                "%s don`t support $key feature (id=%s)",
                pid.pid2ProductName(), activeProfile.profileId
            )
            return
        }

        // The product is needed for its name when loading presets and for the isLorvevel flag
        // passed to every conversion below.
        val product = (productRepository.value).findByPid(pid)
        if (product == null) {
            logger.e("product is null return")
            return
        }
        // Real device responses wait up to 5 seconds for the setting flow to report false; fake
        // responses skip the wait. A failed wait exits without events.
        if (!isFakeResponse) {
            if (!delayForFinish(userProfileRepository)) return
        }

        logger.d("checkState=%s", userProfileRepository.equalizerManager.getSetting().value)

        // Persisted profile device settings under the "equalizer" entry; null when the product has
        // no device settings or no such entry. This is the baseline side of the action diff.
        val localUserProfileDeviceSettingsEqualizer =
            userProfileRepository.userProfileManager.getProductDeviceSetting(pid)
                ?.let { deviceSettingsMap ->
                    deviceSettingsMap["equalizer"]?.let {
                        it.toDeviceSettingsEqualizer()
                    }
                }
        logger.d("localUserProfileDeviceSettingsEqualizer=%s",localUserProfileDeviceSettingsEqualizer)
        // Pending temp device settings supply both the earlier actions and the preset items that
        // are carried over.
        var tempUserProfileDeviceSettingsEqualizer =
            userProfileRepository.tempUserProfileManager.getDeviceSettingsProperty(pid, key)?.value?.let {
                it.toDeviceSettingsEqualizer()
            }
        // The persisted active selection; its selected.equalizerId decides isSame below.
        var localUserProfileEqualizer =
            userProfileRepository.userProfileManager.getActiveProperty(
                key,
                pid
            )?.value?.toUserProfileEqualizer()
        var tempUserProfileEqualizer =
            userProfileRepository.tempUserProfileManager.getProperty(pid, key)?.value?.toUserProfileEqualizer()
        logger.d("localUserProfileEqualizer=%s",localUserProfileEqualizer)
        logger.d("tempUserProfileEqualizer=%s",tempUserProfileEqualizer)
        logger.d("tempUserProfileDeviceSettingsEqualizer=%s",tempUserProfileDeviceSettingsEqualizer)
        // The response is converted with an empty id; only its calibration and sampleRate are used
        // afterwards, to convert the current and custom equalizers.
        val currentUserProfileEqualizerItem = response
            .toUserProfileEqualizer("", product.isLorvevel())
        val presetEqualizers =
            userProfileRepository.equalizerManager.loadPresetEqualizers(product.name)
        // Preset ids serve two purposes: they filter the carried-over temp items, and in
        // checkActions they turn a removal into Modify instead of Del.
        val presetEqualizerIds = presetEqualizers.map { it.id }.toSet()
        logger.d("presetEqualizers=%s,",presetEqualizers.map { })

        val customEqualizers =
            userProfileRepository.equalizerManager.customEqualizerForUserProfile(pid)
        val currentSelectedEqualizer =
            userProfileRepository.equalizerManager.currentEqualizer
        logger.d(
            "currentEqualizer equalizerName=%s, sourceCategory=%s, category=%s, id=%s",
            currentSelectedEqualizer?.name,
            currentSelectedEqualizer?.sourceCategory,
            currentSelectedEqualizer?.category,
            currentSelectedEqualizer?.id
        )
        val findPresetEqualizer = presetEqualizers.find { it.category == currentSelectedEqualizer?.sourceCategory }
        logger.d("findPresetEqualizer=%s,",findPresetEqualizer)
        // This null check comes after the preset lookup above, which therefore uses a safe call.
        if (currentSelectedEqualizer == null) {
            logger.e("currentEqualizer is null return")
            return
        }
        // Three cases: a preset selection maps to the id of the preset with the same category; a
        // custom equalizer whose sourceCategory is a preset maps to that source preset's id,
        // matching how customEqualizerForUserProfile re-keys such customs; anything else keeps its
        // own id. A missing preset in the first two cases exits without events.
        var selectedEqualizerId: String = if (currentSelectedEqualizer.category.categoryIsPreset()) {
            val findCurrentPresetEqualizer =
                presetEqualizers.find { it.category == currentSelectedEqualizer.category }
            if (findCurrentPresetEqualizer == null) {
                logger.e("currentEqualizer is preset findPresetEqualizer is null return")
                return
            }
            findCurrentPresetEqualizer.id
        } else if (currentSelectedEqualizer.category.categoryIsCustom() && currentSelectedEqualizer.sourceCategory.categoryIsPreset()) {
            val findCurrentPresetCopyEqualizer =
                presetEqualizers.find { it.category == currentSelectedEqualizer.sourceCategory }
            if (findCurrentPresetCopyEqualizer == null) {
                logger.e("currentEqualizer is presetCopy findPresetEqualizer is null return")
                return
            }
            findCurrentPresetCopyEqualizer.id
        } else {
            currentSelectedEqualizer.id
        }
        logger.d("newCurrentEqualizerId: =%s",selectedEqualizerId)
        logger.d("selectedEqualizerId newCurrentEqualizerId=%s", selectedEqualizerId)
        // The id is forced to selectedEqualizerId so this item collapses with any custom or preset
        // entry carrying the same id in the merge below.
        var realCurrentSelectedEqualizer = currentSelectedEqualizer
            .toUserProfileEqualizer(
                currentUserProfileEqualizerItem.calibration,
                currentUserProfileEqualizerItem.sampleRate,
                product.isLorvevel()
            ).copy(id = selectedEqualizerId)
        logger.d("activeProfile=%s:%s", activeProfile.profileName, activeProfile.profileId)
        logger.d("realCurrentSelectedEqualizer=%s", realCurrentSelectedEqualizer)
        // selectedEqualizerId is non-null, so a missing persisted selection always gives false.
        // When true, the pending temp selection is deleted, since the stored profile already
        // matches.
        val isSame = selectedEqualizerId == localUserProfileEqualizer?.selected?.equalizerId
        logger.d("processorFeature: isSame=%s", isSame)
        if (isSame) {
            logger.d("current selected is not change ,don`t update selected")
            userProfileRepository.tempUserProfileManager.delProperty(pid, key)
        } else {
            // Otherwise a new selection stamped with the current time is staged through
            // UpdateTempPropertyEvent.
            val value = UserProfileEqualizer(
                selected = SelectedEqualizer(
                    equalizerId = selectedEqualizerId,
                    updateTime = getCurrentTime()
                )
            ).toJsonElement()
            logger.d(
                "UpdateTempPropertyEvent key=%s value=%s, selectedEqualizerName=%s",
                key,
                value,
                currentSelectedEqualizer.name
            )
            userProfileRepository.syncProcessEvent(
                Event.UpdateTempPropertyEvent(
                    pid,
                    key,
                    value
                )
            )
        }

        // Only temp items whose ids are still in this product's preset list are kept; this is
        // empty when there are no temp device settings.
        val tempUserProfileDeviceSettingPresetEqualizers =
            tempUserProfileDeviceSettingsEqualizer?.settings?.map {
                it.toUserProfileEqualizerItem()
            }?.filter {
                presetEqualizerIds.contains(it.id)
            } ?: listOf()
        logger.d("tempDeviceSettingPresetEqualizers=%s",tempUserProfileDeviceSettingPresetEqualizers.map {
            it.name to it.category
        })

        val localCustomEqualizerList = customEqualizers.map {
            it.toUserProfileEqualizer(
                currentUserProfileEqualizerItem.calibration,
                currentUserProfileEqualizerItem.sampleRate,
                product.isLorvevel()
            )
        }
        logger.d("localCustomEqualizerList=%s",localCustomEqualizerList.map {
            it.name to it.category
        })
        // Baseline customs from the persisted profile: custom categories plus category 230, the
        // same rule the final filter applies.
        val localDeviceSettingCustomEqualizerList =
            localUserProfileDeviceSettingsEqualizer?.settings?.map {
                it.toUserProfileEqualizerItem()
            }?.filter {
                it.category.categoryIsCustom() || it.category == 230
            } ?: listOf()
        logger.d(
            "localDeviceSettingCustomEqualizerList:%s",
            localDeviceSettingCustomEqualizerList.map {
                it.name to it.category
            }
        )
        // Earlier actions are passed on so that an action repeated for the same target keeps its
        // earlier timestamp instead of getting a new one.
        val lastActions = tempUserProfileDeviceSettingsEqualizer?.actions ?: listOf()
        logger.d("lastActions=%s", lastActions.map {
            it.action
        })
        val newActions = checkActions(
            lastActions,
            presetEqualizerIds,
            localCustomEqualizerList,
            localDeviceSettingCustomEqualizerList
        )

        // distinctBy keeps the first item per id, so local customs win over the current selection,
        // which wins over temp presets. For example, a preset copy re-keyed to preset id "p1"
        // replaces both the selection and a temp "p1" item.
        val newEqualizerDeviceSettings =
            (localCustomEqualizerList + realCurrentSelectedEqualizer + tempUserProfileDeviceSettingPresetEqualizers)
                .distinctBy { it.id }
                .map {
                    // Custom items keep their own non-null updateTime. All other items, and
                    // customs without a time, take the action time, then the temp settings time,
                    // then the current time.
                    val updateTime = if (it.category.categoryIsCustom()) it.updateTime else null
                    it.copy(
                        updateTime = updateTime ?: getUserProfileEqualizerUpdateTime(
                            it.id,
                            tempUserProfileDeviceSettingsEqualizer,
                            newActions
                        )
                    )
                }.filter {
                    // A carried-over temp preset therefore survives only when its id is the
                    // selected one.
                    it.category.categoryIsCustom() || it.category == 230 || it.id == selectedEqualizerId
                }
        logger.d("processorFeature: isSame.actions=%s", newActions.isNotEmpty())

        val localDeviceSettingsEqualizer =
            DeviceSettingsEqualizer(
                newActions,
                newEqualizerDeviceSettings.map {
                    // Every stored item has its sampleRate set to 48000f, whatever the device
                    // reported.
                    it.copy(sampleRate = 48000f).toJsonElement().jsonObject
                }
            )

        // This event is sent on every path that reaches here, including when newActions is empty.
        userProfileRepository.syncProcessEvent(
            Event.UpdateTempDeviceSettingEvent(
                pid,
                key,
                localDeviceSettingsEqualizer.toJsonElement()
            )
        )
        logger.d("newEqualizerDeviceSettings=%s", newEqualizerDeviceSettings.map {
            (it.name to it.category) to it.id
        })

    }.getOrElse {
        // Cancellation is rethrown so coroutine cancellation still propagates through runCatching.
        if (it is CancellationException) throw it
        logger.e(it,"EqualizerProcessor")
    }

    /**
     * Returns true once the setting is no longer `ing`, and false on timeout or any other failure.
     * withTimeout's exception is caught by runCatching; a cancellation of the caller is rethrown.
     */
    private suspend fun delayForFinish(
        userProfileRepository: UserProfileRepository
    ): Boolean = runCatching {
        withTimeout(5.seconds) {
            // Suspends until the setting flow emits false; withTimeout aborts the wait after 5
            // seconds.
            userProfileRepository.equalizerManager.getSetting().first {
                !it
            }
            true
        }
    }.getOrElse {
        // This throws if the caller's coroutine itself was cancelled, so only a timeout or other
        // failure becomes false.
        currentCoroutineContext().ensureActive()
        logger.e(
            it, "fail: checkState is=%s",
            userProfileRepository.equalizerManager.getSetting().value
        )
        false
    }

    /**
     * Priority for the time: an action targeting the id, then the id's item in the temp device
     * settings, then now. For example, an id with no action but a temp item at time 100 returns
     * 100.
     */
    private fun getUserProfileEqualizerUpdateTime(
        equalizerId: String,
        deviceSettingsEqualizer: DeviceSettingsEqualizer?,
        actions: List<ActionStruct>
    ): Long {
        val findInActionTime = actions.find { it.targetId == equalizerId }?.updateTime
        val findInDeviceSettingsTime = deviceSettingsEqualizer?.settings?.map {
            it.toUserProfileEqualizerItem()
        }?.find { it.id == equalizerId }?.updateTime
        logger.d(
            "getUserProfileEqualizerUpdateTime: findInActionTime=%s, findInDeviceSettingsTime=%s, equalizerId=%s",
            findInActionTime,
            findInDeviceSettingsTime,
            equalizerId
        )
        return findInActionTime ?: findInDeviceSettingsTime ?: getCurrentTime()
    }

    /**
     * Diffs local customs against the persisted baseline. An id only in local gets Add. An id only
     * in the baseline gets Del, or Modify if it is a preset id. A local item gets Modify when it
     * has no baseline counterpart or differs in name, frequency-sorted bands, leftGain or
     * rightGain.
     */
    private fun checkActions(
        lastActions: List<ActionStruct>,
        presetEqualizerIds: Set<String>,
        localCustomEqualizers: List<UserProfileEqualizerItem>,
        lastDeviceSettingsCustomEqualizers: List<UserProfileEqualizerItem>
    ): List<ActionStruct> {
        logger.d("checkActions: localCustomEqualizers custom=%s", localCustomEqualizers.map { it.name to it.category })
        logger.d(
            "checkActions: lastDeviceSettingsCustomEqualizers  custom=%s",
            lastDeviceSettingsCustomEqualizers.map {
                it.name to it.category
            }
        )
        val localCustomEqualizerIds = localCustomEqualizers.map { it.id }.toSet()
        val lastDeviceSettingsCustomEqualizerIds =
            lastDeviceSettingsCustomEqualizers.map { it.id }.toSet()
        // add action
        val addActionsCandidates =
            localCustomEqualizers.filter { lastDeviceSettingsCustomEqualizerIds.contains(it.id) == false }
                .map { equalizer ->
                    ActionStruct(
                        action = UserProfileAction.Add,
                        updateTime = equalizer.updateTime
                            ?: lastActions.find { it.action == UserProfileAction.Add && it.targetId == equalizer.id }?.updateTime
                            ?: getCurrentTime(),
                        targetId = equalizer.id
                    )
                }.distinctBy { it.targetId }
        logger.d("checkActions: addActions=%s", addActionsCandidates)

        // del action
        val delActions =
            lastDeviceSettingsCustomEqualizers.filter { localCustomEqualizerIds.contains(it.id) == false }
                .map { eq ->
                    if (presetEqualizerIds.contains(eq.id)) {
                        ActionStruct(
                            action = UserProfileAction.Modify,
                            updateTime = lastActions.find { it.action == UserProfileAction.Modify && it.targetId == eq.id }?.updateTime
                                ?: getCurrentTime(),
                            targetId = eq.id
                        )
                    } else {
                        ActionStruct(
                            action = UserProfileAction.Del,
                            updateTime = lastActions.find { it.action == UserProfileAction.Del && it.targetId == eq.id }?.updateTime
                                ?: getCurrentTime(),
                            targetId = eq.id
                        )
                    }
                }.distinctBy { it.targetId }
        logger.d("checkActions: delActions=%s", delActions)
        val modifyActions =
            localCustomEqualizers.mapNotNull { eq ->
                val findCustom =
                    lastDeviceSettingsCustomEqualizers.find { it.id == eq.id }
                logger.d("checkActions: modifyActions  eq.name=%s", eq.name)
                logger.d("checkActions: modifyActions findCustom.bands=%s", findCustom?.bands)
                logger.d("checkActions: modifyActions localCustomItem.bands=%s", eq.bands)
                // With no baseline counterpart, findCustom?.name is null, so a named new item gets
                // Modify here as well as Add.
                if (findCustom?.name != eq.name || findCustom.bands.sortedBy { it.frequency } != eq.bands.sortedBy { it.frequency } || findCustom.leftGain != eq.leftGain || findCustom.rightGain != eq.rightGain) {
                    ActionStruct(
                        action = UserProfileAction.Modify,
                        updateTime = eq.updateTime
                            ?: lastActions.find { it.action == UserProfileAction.Modify && it.targetId == eq.id }?.updateTime ?: getCurrentTime(),
                        targetId = eq.id
                    )
                } else {
                    null
                }
            }.distinctBy { it.targetId }
        logger.d("checkActions: modifyActions=%s", modifyActions)

        // sortedBy is stable, so for a duplicated target the concatenation order decides which
        // action distinctBy keeps. A new custom has both Add and Modify, so Add is kept. The
        // result is ordered by targetId.
        val result = (addActionsCandidates + delActions + modifyActions)
            .sortedBy { it.targetId }
            .distinctBy { it.targetId }
            .toList()

        logger.d("checkActions: result actions=%s", result)
        return result
    }

}

/**
 * Returns this pid's custom equalizers with preset-derived ones re-keyed to the id of the preset
 * sharing their sourceCategory.
 */
suspend fun EqualizerManager.customEqualizerForUserProfile(pid: String): List<CustomEqualizer> {
    val presets = loadAllPresetEqualizersMap()[pid]?: emptyList()
    return loadCustomEqualizers(pid).mapNotNull {
        // Customs not derived from a preset pass through unchanged. A preset-derived one is
        // dropped when no preset with that category exists or that preset's id is null.
        it.takeIf { !it.sourceCategory.categoryIsPreset()}
            ?: presets.firstOrNull { presets -> presets.category == it.sourceCategory }?.let { presets ->
                val id = presets.id
                if (id != null) {
                    it.copy(id = id)
                } else {
                    null
                }
            }
    }
}
