/*
 * Merges a local and a remote list of per-device settings into one list, and separately prunes
 * preset equalizer and lighting entries that no profile selects. Each device setting is a JSON map
 * keyed by field name. Devices are matched by their "name" field. Where a device exists on both
 * sides, plain fields take the remote value, while "equalizer" and "lighting" go through
 * mergeEqualizer and mergeLighting. Those two rename local items to the remote id when names
 * match, replay recorded Add and Del actions, resolve shared items by modify_timestamp and cap the
 * number of custom items. The id renames are returned to the caller in maps keyed by
 * getEqualizerLightMapKey, and delUnUsedPresetDeviceSetting reads a remote UserProfile to learn
 * which ids are selected.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper.merge

import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.extensions.toEqualizerItem
import com.galrifen.jbl.core.data.repository.userprofile.extensions.toUserProfilePresetEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.deviceId2Pid
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toDeviceSettingLighting
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toDeviceSettingsEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toLightSettings
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileEqualizerItem
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileLightingInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.toContent
import com.galrifen.jbl.core.data.repository.userprofile.helper.toLong
import com.galrifen.jbl.core.data.repository.userprofile.helper.toUserProfileLightingInfoSettings
import com.galrifen.jbl.core.data.repository.userprofile.model.ActionStruct
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileAction
import com.galrifen.jbl.core.data.repository.userprofile.model.values.DeviceSettingLighting
import com.galrifen.jbl.core.data.repository.userprofile.model.values.DeviceSettingsEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.model.values.LightSettings
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileEqualizerItem
import com.galrifen.jbl.core.model.data.categoryIsCustom
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import timber.log.Timber

object MergeDeviceSettingsHelper {
    /**
     * Declared with a getter so Timber.tag runs before every log call; Timber applies a tag only
     * to the next call made on the returned tree.
     */
    private val logger
        get() = Timber.tag("MergeDeviceSettingHelper")

    /**
     * Public entry point. It returns the merged device list, then the equalizer id renames, then
     * the lighting id renames; both rename maps are keyed "pid_localId" with the remote id as
     * value. With isAlignRemote left false, local-only custom equalizer and lighting items are
     * kept.
     */
    suspend fun mergeLocalRemoteDeviceSettings(
        userProfileRepository: UserProfileRepository,
        localDeviceSettings: List<Map<String, JsonElement>>,
        remoteDeviceSettings: List<Map<String, JsonElement>>,
        isAlignRemote: Boolean = false
    ): Triple<List<Map<String, JsonElement>>, Map<String, String>, Map<String, String>> =
        mergeDeviceSetting(
            userProfileRepository,
            localDeviceSettings,
            remoteDeviceSettings,
            isAlignRemote
        )

    /**
     * Starts from a copy of the local map so local-only devices pass through untouched, then folds
     * each remote device in. Local devices keep their original order and remote-only devices are
     * appended after them. A device without "name" throws from the !! in the key selectors, and
     * two devices with the same name collapse to the last one.
     */
    private suspend fun mergeDeviceSetting(
        userProfileRepository: UserProfileRepository,
        localDeviceSettings: List<Map<String, JsonElement>>,
        remoteDeviceSettings: List<Map<String, JsonElement>>,
        isAlignRemote: Boolean
    ): Triple<List<Map<String, JsonElement>>, Map<String, String>, Map<String, String>> {
        //key is name
        val localDeviceSettingMap = localDeviceSettings.associateBy { it["name"]?.toContent()!! }
        //key is name
        val remoteDeviceSettingMap = remoteDeviceSettings.associateBy { it["name"]?.toContent()!! }

        // Collect the id renames from every device's equalizer and lighting merge; putAll lets a
        // later device overwrite an equal key.
        val newEqualizerIdMap: MutableMap<String, String> = mutableMapOf()
        val newLightingIdMap: MutableMap<String, String> = mutableMapOf()

        //new map (key is name)
        val newDeviceSettingMap: MutableMap<String, Map<String, JsonElement>> =
            localDeviceSettingMap.toMutableMap()

        //use remote device setting for each backup device settings to merge when only key = deviceName not exist in new map
        remoteDeviceSettingMap.forEach { (remoteName: String, remoteValue: Map<String, JsonElement>) ->
            if (!localDeviceSettingMap.containsKey(remoteName)) {
                // Remote-only device: taken as is, nothing to merge.
                newDeviceSettingMap[remoteName] = remoteValue
                return@forEach
            }
            //when local device setting has this remote device setting backup

            val localValueMap: Map<String, JsonElement> =
                newDeviceSettingMap[remoteName]!!

            // Start from the local fields so keys that only the local side has survive the merge.
            val newContentMap: MutableMap<String, JsonElement> =
                localValueMap.toMutableMap()

            //update localValue
            remoteValue.forEach { (remoteContentKey: String, remoteContentValue: JsonElement) ->
                if (!localValueMap.containsKey(remoteContentKey) || remoteContentKey == "name") {
                    //local value dont contain this key (or key is name) default used remote value
                    newContentMap[remoteContentKey] = remoteContentValue
                    return@forEach
                }

                //update equalizer LocalValue
                if (remoteContentKey == "equalizer") {
                    val deviceSettingsEqualizer =
                        remoteContentValue.toDeviceSettingsEqualizer()//jsonElement->DeviceSettingsEqualizer
                    // Only the first setting is checked for a "name" key. Without it the
                    // name-keyed merge below cannot match items, so the whole remote equalizer
                    // replaces the local one.
                    if ((deviceSettingsEqualizer.settings.isNotEmpty() && deviceSettingsEqualizer.settings.first()["name"] == null)) {
                        logger.d("mergeDeviceSetting equalizer ${remoteName} dont has name key force used remoteValue")
                        newContentMap[remoteContentKey] = remoteContentValue
                    } else {
                        // Local and remote maps are both keyed by this name, so it equals
                        // remoteName whether or not the "name" key was already replaced from
                        // remote.
                        val deviceName = newContentMap["name"]?.toContent()!!
                        // The local equalizer is read from newContentMap, which still holds the
                        // local value here; the containsKey check above guarantees the key exists.
                        val newEqualizerPair = mergeEqualizer(
                            userProfileRepository = userProfileRepository,
                            deviceName = deviceName,
                            localDeviceSettingsEqualizer = newContentMap[remoteContentKey]!!.toDeviceSettingsEqualizer(),
                            remoteDeviceSettingsEqualizer = remoteContentValue.toDeviceSettingsEqualizer(),
                            isAlignRemote = isAlignRemote
                        )
                        // Store the merged equalizer JSON and record which local ids were renamed
                        // to remote ids.
                        newContentMap[remoteContentKey] = newEqualizerPair.first
                        newEqualizerIdMap.putAll(newEqualizerPair.second)
                    }
                } else if (remoteContentKey == "lighting") {
                    val deviceSettingsLighting =
                        remoteContentValue.toDeviceSettingLighting()//jsonElement->DeviceSettingsLighting
                    // Same first-item check as for the equalizer: a remote lighting list without
                    // names wins outright.
                    if ((deviceSettingsLighting.settings.isNotEmpty() && deviceSettingsLighting.settings.first()["name"] == null)) {
                        logger.d("mergeDeviceSetting lighting ${remoteName} dont has name key force used remoteValue")
                        newContentMap[remoteContentKey] = remoteContentValue
                    } else {
                        val deviceName = newContentMap["name"]?.toContent()!!
                        val newLightingPair = mergeLighting(
                            userProfileRepository = userProfileRepository,
                            deviceName = deviceName,
                            localDeviceSettingsLighting = newContentMap[remoteContentKey]!!.toDeviceSettingLighting(),
                            remoteDeviceSettingsLighting = remoteContentValue.toDeviceSettingLighting(),
                            isAlignRemote = isAlignRemote
                        )
                        newContentMap[remoteContentKey] = newLightingPair.first
                        newLightingIdMap.putAll(newLightingPair.second)
                    }
                } else {
                    // Any other key present on both sides takes the remote value, with no
                    // timestamp comparison.
                    newContentMap[remoteContentKey] = remoteContentValue
                }
            }
            // Replacing an existing key keeps the device's original position in the map's order.
            newDeviceSettingMap[remoteName] = newContentMap.toMap()
        }
        // Values come out in insertion order; the two id maps hold renames from all devices.
        return Triple(newDeviceSettingMap.values.toList(), newEqualizerIdMap, newLightingIdMap)
    }

    /**
     * Example: pid "P" and id "a1" give "P_a1"; the pid prefix keeps ids of different products
     * apart in the combined rename maps.
     */
    fun getEqualizerLightMapKey(pid: String, id: String) = "${pid}_${id}"

    /**
     * Returns the merged equalizer JSON and the renames it made. Steps run in a fixed order:
     * rename by name, retarget actions, apply Add and Del, merge shared items by timestamp, then
     * cap custom items; each step reads the maps the earlier one built.
     */
    private suspend fun mergeEqualizer(
        userProfileRepository: UserProfileRepository,
        deviceName: String,
        localDeviceSettingsEqualizer: DeviceSettingsEqualizer,
        remoteDeviceSettingsEqualizer: DeviceSettingsEqualizer,
        isAlignRemote: Boolean
    ): Pair<JsonElement, MutableMap<String, String>> {
        // The pid prefixes every rename key and selects how many preset equalizers the repository
        // counts for this product.
        val pidId = deviceName.deviceId2Pid()
        logger.d(
            "mergeEqualizer: deviceName=%s 2 pid=%s, isAlignRemote=%s",
            deviceName,
            pidId,
            isAlignRemote
        )

        //key=name,value=Map<String, JsonElement>
        val remoteSettingsMap = remoteDeviceSettingsEqualizer.settings.associateBy { it["name"]?.toContent()!! }

        //when name is same, key is pid_localId and value is remote id
        //no name is same map need dont care
        val modifyEqualizerIdMap: MutableMap<String, String> = mutableMapOf()
        //update local
        val localEqualizerSettings: MutableList<Map<String, JsonElement>> = mutableListOf()
        // Local items whose name also exists remotely take the remote id, so both sides refer to
        // one item by one id. Example: local "Rock" with id a1 and remote "Rock" with id b7 under
        // pid P store P_a1 -> b7 and give the local copy id b7.
        localDeviceSettingsEqualizer.settings.forEach {
            val name = it["name"]?.toContent()!!
            val newItemMap = it.toMutableMap()
            val value = remoteSettingsMap[name]
            if (value != null) {
                //id is content
                val remoteId = value["id"]?.toContent()!!
                val localId = it["id"]?.toContent()!!
                // The id is stored as JSON parsed from the remote id's content text, not as the
                // remote element itself.
                newItemMap["id"] = Json.parseToJsonElement(remoteId)
                modifyEqualizerIdMap[getEqualizerLightMapKey(pidId, localId)] = remoteId
            }
            localEqualizerSettings.add(newItemMap.toMap())
        }

        logger.d("modifyIdMap=${modifyEqualizerIdMap.entries.map { it.key to it.value }}")
        // Local actions come before remote ones, and any action whose target was renamed is
        // pointed at the remote id, so it still finds the renamed local item in localContentMap.
        // In the example above, an Add targeting a1 becomes an Add targeting b7.
        val newActions: List<ActionStruct> =
            (localDeviceSettingsEqualizer.actions + remoteDeviceSettingsEqualizer.actions)
                .map { equalizerAction ->
                    modifyEqualizerIdMap[getEqualizerLightMapKey(pidId, equalizerAction.targetId)]?.let { modifyLocalId ->
                        equalizerAction.copy(targetId = modifyLocalId)
                    } ?: equalizerAction
                }
        logger.d("newActions=${newActions.map { it.action to it.targetId }}")
        //remote
        //key is content
        val remoteContentMap =
            remoteDeviceSettingsEqualizer.settings.toList().associateBy { it["id"]!!.toContent() }.toMutableMap()

        //backup or current
        //key is content
        val localContentMap =
            localEqualizerSettings.associateBy { it["id"]!!.toContent() }.toMutableMap()

        // Actions run in list order. Add copies the local item into the remote map only if a local
        // item with that id still exists. Del removes the id from both maps so the local loop
        // below cannot bring it back.
        newActions.forEach { equalizerAction ->
            when (equalizerAction.action) {
                UserProfileAction.Add -> {
                    //equalizerTargetId must be local id
                    //check add equalizer exist or not
                    localContentMap[equalizerAction.targetId]?.let {
                        remoteContentMap[equalizerAction.targetId] = it
                    }
                }

                UserProfileAction.Del -> {
                    //equalizerTargetId must be local id
                    remoteContentMap.remove(equalizerAction.targetId)
                    localContentMap.remove(equalizerAction.targetId)
                }

                UserProfileAction.Modify -> {
                    //no need modify key is id
                }
            }
        }

        // Folds each remaining local item into the remote map. A local item missing remotely is
        // kept unless isAlignRemote is set and the repository does not report its id as a preset;
        // a missing id is checked as the empty string.
        localContentMap.forEach { (localContent: String, localValue: Map<String, JsonElement>) ->
            //use local value to merge when only key = id content not exist in new map
            var putItem: Map<String, JsonElement>? = localValue
            if (!remoteContentMap.containsKey(localContent)) {
                if (isAlignRemote) {
                    val localId = localValue["id"]?.toContent() ?: ""
                    if (!userProfileRepository.isPresetEqualizer(localId)) {
                        //not use this local,not preset
                        putItem = null
                    }
                }
            } else {
                val remoteValue = remoteContentMap[localContent]!!//deviceSettingEqualizer name + remoteValue

                val newContentMap =
                    localValue.toMutableMap()

                // Absent timestamps count as 0. Local values win only when localTime is strictly
                // later, and a tie goes to remote. Example: local 200 vs remote 150 keeps every
                // local field the remote also has, while remote-only keys are still added.
                val localTime = localValue["modify_timestamp"]?.toLong() ?: 0L
                val remoteTime = remoteValue["modify_timestamp"]?.toLong() ?: 0L

                logger.d("$deviceName localTime=$localTime,remoteTime=$remoteTime,l>r=${localTime > remoteTime}")

                remoteValue.forEach {
                    val remoteKey = it.key
                    val remoteKeyContent = it.value
                    if (newContentMap.containsKey(remoteKey)) {
                        val localKeyContent = newContentMap[remoteKey]!!
                        newContentMap[remoteKey] = if (localTime > remoteTime) {
                            localKeyContent
                        } else {
                            remoteKeyContent
                        }
                    } else {
                        newContentMap[remoteKey] = remoteKeyContent
                    }
                }
                putItem = newContentMap.toMap()
            }

            // A null putItem leaves that id out of the remote map, which drops the local-only
            // custom item.
            if (putItem != null) {
                remoteContentMap[localContent] = putItem
            }
        }

        //limit equalizer count (default 30)
        logger.d("mergeEqualizer: =====print custom equalizers start======>")
        // Splits the merged items into presets and customs by asking the repository about each id;
        // an item without an id is logged and checked as the empty string.
        val groupByItem: Map<Boolean, List<Map<String, JsonElement>>> = remoteContentMap.values.groupBy {
            val id = it["id"]?.toContent()
            if (id == null) {
                logger.e("mergeEqualizer: groupBy equalizerId is null")
            }
            userProfileRepository.isPresetEqualizer(id ?: "")
        }
        val presetEqualizers =
            groupByItem[true] ?: emptyList()
        val customEqualizers =
            groupByItem[false] ?: emptyList()//need limit count
        logger.d(
            "mergeEqualizer: groupBy preset equalizer size=%s,custom equalizer size=%s",
            presetEqualizers.size,
            customEqualizers.size
        )
        // Custom items may fill whatever room the cap leaves after this product's preset count.
        // Example: with 4 presets reported, 30 - 4 = 26 customs are kept.
        val U_SYS_USR_EQ_PRESET_MAX_COUNT = 30
        val presetEqualizerCount: Int =
            U_SYS_USR_EQ_PRESET_MAX_COUNT - userProfileRepository.presetEqualizerCount(pidId)//get need pick count
        logger.d(
            "mergeEqualizer: %s max custom equalizer count (%s-%s) is=%s",
            deviceName,
            U_SYS_USR_EQ_PRESET_MAX_COUNT,
            userProfileRepository.presetEqualizerCount(pidId),
            presetEqualizerCount
        )
        // Sorting by modify_timestamp ascending and taking the tail keeps the most recently
        // modified customs; items without a timestamp sort first and are dropped first.
        val pickCustoms = customEqualizers
            .sortedBy { it["modify_timestamp"]?.toLong() ?: 0L }
            .takeLast(presetEqualizerCount)
        // Every preset is kept; the kept customs follow them in timestamp order.
        val newSettings = presetEqualizers + pickCustoms
        logger.d("mergeEqualizer: newSettings=%s", newSettings.map { it["name"] })
        logger.d("mergeEqualizer: ===========>")
        // Fields other than actions and settings come from the remote equalizer object.
        return remoteDeviceSettingsEqualizer.copy(
            actions = newActions,
            settings = newSettings
        ).toJsonElement() to modifyEqualizerIdMap
    }

    /**
     * Follows mergeEqualizer step for step, using the repository's lighting calls and a cap of 10.
     * The notes there on renaming, action order, timestamps and the cap hold here too.
     */
    private suspend fun mergeLighting(
        userProfileRepository: UserProfileRepository,
        deviceName: String,
        localDeviceSettingsLighting: DeviceSettingLighting,
        remoteDeviceSettingsLighting: DeviceSettingLighting,
        isAlignRemote: Boolean
    ): Pair<JsonElement, MutableMap<String, String>> {
        val pidId = deviceName.deviceId2Pid()
        logger.d(
            "mergeLighting: deviceName=%s 2 pid=%s isAlignRemote=%s",
            deviceName,
            pidId,
            isAlignRemote
        )
        //key=name,value=Map<String, JsonElement>
        val remoteSettingsMap = remoteDeviceSettingsLighting.settings.associateBy { it["name"]?.toContent()!! }

        // Keys "pid_localId" to the remote id, for local lighting items whose name also appears
        // remotely.
        val modifyLightingIdMap: MutableMap<String, String> = mutableMapOf()
        //update local
        val localListLightingSettings: MutableList<Map<String, JsonElement>> = mutableListOf()
        localDeviceSettingsLighting.settings.forEach {
            val name = it["name"]?.toContent()!!
            val newItemMap = it.toMutableMap()
            val value = remoteSettingsMap[name]
            if (value != null) {
                val remoteId = value["id"]?.toContent()!!
                val localId = it["id"]?.toContent()!!
                newItemMap["id"] = Json.parseToJsonElement(remoteId)
                modifyLightingIdMap[getEqualizerLightMapKey(pidId, localId)] = remoteId
            }
            localListLightingSettings.add(newItemMap.toMap())
        }

        logger.d("mergeLighting: modifyIdMap=${modifyLightingIdMap.entries.map { it.key to it.value }}")
        // Targets are rewritten to remote ids so Add and Del below find the renamed local items.
        val newActions: List<ActionStruct> =
            (localDeviceSettingsLighting.actions + remoteDeviceSettingsLighting.actions)
                .map { lightingAction ->
                    modifyLightingIdMap[getEqualizerLightMapKey(pidId, lightingAction.targetId)]?.let { modifyLocalId ->
                        lightingAction.copy(targetId = modifyLocalId)
                    } ?: lightingAction
                }

        logger.d("mergeLighting: newActions=${newActions.map { it.action to it.targetId }}")

        //remote
        val remoteContentMap =
            remoteDeviceSettingsLighting.settings.toList().associateBy { it["id"]!!.toContent() }.toMutableMap()

        //backup or current
        val localContentMap =
            localListLightingSettings.associateBy { it["id"]!!.toContent() }.toMutableMap()

        // Add restores a local item to the remote map. Del removes the id from both maps so it is
        // not merged back. Modify changes nothing.
        newActions.forEach { lightingAction ->
            when (lightingAction.action) {
                UserProfileAction.Add -> {
                    //check add lighting exist or not
                    localContentMap[lightingAction.targetId]?.let {
                        remoteContentMap[lightingAction.targetId] = it
                    }
                }

                UserProfileAction.Del -> {
                    //lightingTargetId must be local id
                    remoteContentMap.remove(lightingAction.targetId)
                    localContentMap.remove(lightingAction.targetId)
                }

                UserProfileAction.Modify -> {

                }
            }
        }

        localContentMap.forEach { (localContent: String, localValue: Map<String, JsonElement>) ->
            //use local value to merge when only key = id content not exist in new map
            var putItem: Map<String, JsonElement>? = localValue
            // Local-only items are dropped under isAlignRemote unless their id is a preset
            // lighting.
            if (!remoteContentMap.containsKey(localContent)) {
                if (isAlignRemote) {
                    val localId = localValue["id"]?.toContent() ?: ""
                    if (!userProfileRepository.isPresetLighting(localId)) {
                        //not use this local,not preset
                        putItem = null
                    }
                }
            } else {
                val remoteValue = remoteContentMap[localContent]!!
                val newContentMap =
                    localValue.toMutableMap()

                // A strictly later local timestamp keeps local values for shared keys; ties and
                // missing timestamps (read as 0) favor remote.
                val localTime = localValue["modify_timestamp"]?.toLong() ?: 0L
                val remoteTime = remoteValue["modify_timestamp"]?.toLong() ?: 0L

                logger.d("mergeLighting: $deviceName localTime=$localTime,remoteTime=$remoteTime,l>r=${localTime > remoteTime}")
                remoteValue.forEach {
                    val remoteKey = it.key
                    val remoteKeyContent = it.value
                    if (newContentMap.containsKey(remoteKey)) {
                        val localKeyContent = newContentMap[remoteKey]!!
                        newContentMap[remoteKey] = if (localTime > remoteTime) {
                            localKeyContent
                        } else {
                            remoteKeyContent
                        }
                    } else {
                        newContentMap[remoteKey] = remoteKeyContent
                    }
                }
                putItem = newContentMap.toMap()
            }

            if (putItem != null) {
                remoteContentMap[localContent] = putItem
            }
        }

        //limit lighting count (default 10)
        logger.d("mergeLighting: =====print custom lighting start======>")
        // Items with no id are logged and classified by the empty string.
        val groupByItem: Map<Boolean, List<Map<String, JsonElement>>> = remoteContentMap.values.groupBy {
            val id = it["id"]?.toContent()
            if (id == null) {
                logger.e("mergeLighting: groupBy lightingId is null")
            }
            userProfileRepository.isPresetLighting(id ?: "")
        }
        val presetLightings =
            groupByItem[true] ?: emptyList()
        val customLightings =
            groupByItem[false] ?: emptyList()//need limit count
        logger.d(
            "mergeLighting: groupBy preset lighting size=%s,custom lighting size=%s",
            presetLightings.size,
            customLightings.size
        )
        // Example: if the repository reports 3 preset lights for this pid, 10 - 3 = 7 of the
        // newest custom lightings are kept.
        val U_SYS_USR_LT_MAX_COUNT = 10
        val presetLightCount: Int =
            U_SYS_USR_LT_MAX_COUNT - userProfileRepository.presetLightCount(pidId)
        logger.d(
            "mergeLighting: %s max custom lighting count (%s-%s) is=%s",
            deviceName,
            U_SYS_USR_LT_MAX_COUNT,
            userProfileRepository.presetLightCount(pidId),
            presetLightCount
        )
        // The oldest customs, by modify_timestamp, are dropped first.
        val pickCustoms = customLightings
            .sortedBy { it["modify_timestamp"]?.toLong() ?: 0L }
            .takeLast(presetLightCount)
        val newSettings = presetLightings + pickCustoms
        logger.d("mergeLighting: newSettings=%s", newSettings.map { it["name"] })
        logger.d("mergeLighting: ===========>")
        // Fields other than actions and settings come from the remote lighting object.
        return remoteDeviceSettingsLighting.copy(
            actions = newActions,
            settings = newSettings
        ).toJsonElement() to modifyLightingIdMap
    }

    /**
     * Handles every device map that has a "name" and rewrites its equalizer and lighting settings.
     * Preset items not selected anywhere in remoteUserProfile are dropped, and selected presets
     * missing from the list are added. Other keys, and devices without a name, pass through
     * unchanged.
     */
    suspend fun delUnUsedPresetDeviceSetting(
        userProfileRepository: UserProfileRepository,
        remoteUserProfile: UserProfile,
        deviceSetting: List<Map<String, JsonElement>>
    ): List<Map<String, JsonElement>> {
        val newDeviceSetting = deviceSetting.map { deviceMap ->
            val map = deviceMap.toMutableMap()
            val deviceName = deviceMap["name"]?.toContent()
            val deviceSettingsEqualizer = map["equalizer"]?.toDeviceSettingsEqualizer()
            if (deviceSettingsEqualizer != null && deviceName != null) {
                //equalizer del unuse
                val usedEqualizerIds = getAllUsedEqualizerIds(remoteUserProfile, deviceName)
                // The preset map is loaded again for each device that has an equalizer; it is
                // indexed by pid inside delUnUsedEqualizerPresetDeviceSetting.
                val presetEqualizersMap: Map<String, List<PresetEqualizer>> =
                    userProfileRepository.equalizerManager.loadAllPresetEqualizersMap()
                //just each device
                val removeEffects = delUnUsedEqualizerPresetDeviceSetting(
                    usedEqualizerIds = usedEqualizerIds,
                    sourceDeviceSettings = deviceSettingsEqualizer.settings.map {
                        it.toUserProfileEqualizerItem()
                    },
                    deviceId = deviceName,
                    presetEqualizersMap = presetEqualizersMap
                ).map { it.toJsonElement().jsonObject }
                // Only settings change; actions and the rest of the equalizer object are kept.
                map["equalizer"] = deviceSettingsEqualizer.copy(
                    settings = removeEffects
                ).toJsonElement()//filter useless
            }

            val deviceSettingLighting = map["lighting"]?.toDeviceSettingLighting()
            if (deviceSettingLighting != null && deviceName != null) {
                // Lighting ids selected for this device in any profile item.
                val usedLightingIds = getAllUsedLightingIds(remoteUserProfile, deviceName)
                //just each device
                val removeLightings = delUnUsedLightingPresetDeviceSetting(
                    userProfileRepository = userProfileRepository,
                    usedLightingIds = usedLightingIds,
                    sourceDeviceSetting = deviceSettingLighting.settings.map {
                        it.toLightSettings()
                    },
                    deviceId = deviceName
                ).map { it.toJsonElement().jsonObject }
                map["lighting"] = deviceSettingLighting.copy(
                    settings = removeLightings
                ).toJsonElement()//filter useless
            }
            map
        }
        return newDeviceSetting
    }

    /**
     * Returns the added presets first, then the filtered source list in its original order.
     */
    private suspend fun delUnUsedLightingPresetDeviceSetting(
        userProfileRepository: UserProfileRepository,
        usedLightingIds: Set<String>,
        sourceDeviceSetting: List<LightSettings>,
        deviceId: String
    ): List<LightSettings> {
        logger.d("delUnUsedLightingPresetDeviceSetting: sourceDeviceSetting=%s", sourceDeviceSetting.map {
            it.name to it.id?.let { id ->
                userProfileRepository.isPresetLighting(id)
            }
        })

        //add used preset lightings that are missing from the source settings
        val id = deviceId.deviceId2Pid()
        // The preset list for this pid supplies the full entries for selected presets missing from
        // the source.
        val presetLights = userProfileRepository.getAllPresetLights(id)
        //usedLightingIds is preset, sourceDeviceSetting dont exist this preset
        val missPresetLighting = mutableListOf<LightSettings>()
        // A selected id with no source entry is added only if it matches a preset of this pid; ids
        // that match none are ignored.
        usedLightingIds.forEach { usedLightId ->
            if (!sourceDeviceSetting.any {
                    it.id == usedLightId
                }) {
                //sourceDeviceSetting dont exist usedLightId
                presetLights.find {
                    it.id == usedLightId
                }?.let {
                    logger.d("delUnUsedLightingPresetDeviceSetting: usedLightId=%s dont exist add this=%s", usedLightId, it.name)
                    missPresetLighting.add(it.toUserProfileLightingInfoSettings())
                }
            }
        }

        //drop unused preset lightings
        val newSettings = sourceDeviceSetting.filter {
            // Entries without an id are kept. An entry with an id stays if it is selected or is
            // not a preset, so only unselected presets are removed.
            if (it.id != null) {
                val isUsedLight = it.id in usedLightingIds
                isUsedLight || !userProfileRepository.isPresetLighting(it.id)
            } else {
                true
            }
        }
        logger.d("delUnUsedLightingPresetDeviceSetting: newSettings=%s", newSettings.map {
            it.name
        })
        val resultList = missPresetLighting + newSettings
        logger.d("delUnUsedAddUsedLightingPresetDeviceSetting: resultList=%s", resultList.map {
            it.name
        })
        return resultList
    }

    /**
     * Collects, across every profile item, the equalizer ids selected for devices whose name
     * equals deviceId; a device with no equalizer or no selection adds nothing.
     */
    private fun getAllUsedEqualizerIds(
        remoteUserProfile: UserProfile,
        deviceId: String
    ): Set<String> {
        //selected equalizer ids of this device in every profile item
        return remoteUserProfile.profileItems.flatMap {
            it.devices.filter { deviceSettingsMap ->
                deviceSettingsMap["name"]?.toContent() == deviceId
            }.mapNotNull { map ->
                map["equalizer"]?.toUserProfileEqualizer()?.selected?.equalizerId
            }.toSet()
        }.toSet()
    }

    /**
     * Same collection as getAllUsedEqualizerIds, reading the selected lighting id instead.
     */
    private fun getAllUsedLightingIds(
        remoteUserProfile: UserProfile,
        deviceId: String
    ): Set<String> {
        val usedLightingIds =
            remoteUserProfile.profileItems.flatMap {
                it.devices.filter { deviceSettingsMap ->
                    deviceSettingsMap["name"]?.toContent() == deviceId
                }.mapNotNull { map ->
                    map["lighting"]?.toUserProfileLightingInfo()?.selected?.id
                }.toSet()
            }.toSet()
        logger.d("getAllUsedLightingIds: usedLightingIds=%s", usedLightingIds)
        return usedLightingIds
    }

    //only for each device
    private fun delUnUsedEqualizerPresetDeviceSetting(
        usedEqualizerIds: Set<String>,
        sourceDeviceSettings: List<UserProfileEqualizerItem>,
        deviceId: String? = null,
        presetEqualizersMap: Map<String, List<PresetEqualizer>>
    ): List<UserProfileEqualizerItem> {
        logger.d(
            "delUnUsedEqualizerPresetDeviceSetting: (deviceId=%s) sourceDeviceSetting=%s",
            deviceId,
            sourceDeviceSettings.map { it.name }
        )
        // With no deviceId the pid falls back to the empty string, and presetEqualizersMap is
        // looked up under that key.
        val id = deviceId?.deviceId2Pid() ?: ""
        val presetEqualizers = presetEqualizersMap[id] ?: emptyList()

        //usedEqualizerIds is preset, sourceDeviceSetting dont exist this preset
        val missPresetEqualizers = mutableListOf<UserProfileEqualizerItem>()
        // Adds each selected id that is absent from the source and matches a preset of this pid.
        // The preset is converted with the first source item's calibration, or 0f when the source
        // is empty.
        usedEqualizerIds.forEach { usedEqualizerId ->
            val isExist = sourceDeviceSettings.any {
                it.id == usedEqualizerId
            }
            val defaultEqualizerItem = sourceDeviceSettings.firstOrNull()?.toEqualizerItem()
            if (!isExist) {
                //sourceDeviceSetting dont exist usedEqualizerId
                presetEqualizers.find {
                    it.id == usedEqualizerId
                }?.let {
                    logger.d(
                        "delUnUsedEqualizerPresetDeviceSetting: usedEqualizerId=%s dont exist add this=%s",
                        usedEqualizerId,
                        it.name
                    )
                    missPresetEqualizers.add(
                        it.toUserProfilePresetEqualizer(
                            defaultEqualizerItem?.calibration ?: 0f,
                            48000f
                        )
                    )
                }
            }
        }

        //keep used equalizers and equalizers of category 193 or 230
        val customEqualizers = sourceDeviceSettings.filter {
            // An entry is kept if it is selected, or if its category passes categoryIsCustom or
            // equals 230; unselected entries of any other category are removed.
            it.id in usedEqualizerIds || it.category.categoryIsCustom() || it.category == 230
        }
        //filter same equalizer name
        val removeRepeat = customEqualizers.sortedBy { it.category }
            .distinctBy { it.name }
            .toList()
        // removeRepeat was sorted by category before distinctBy, so for each name the
        // lowest-category entry survives; the stable sort keeps source order on ties. For example,
        // two "Jazz" entries at categories 5 and 9 leave the one at 5. The added presets are
        // placed before them.
        val newSettings = missPresetEqualizers + removeRepeat
        logger.d(
            "delUnUsedAddUsedEqualizerPresetDeviceSetting: end (deviceId=%s) newSettings=%s",
            deviceId,
            newSettings.map { it.name to it.category }
        )
        return newSettings
    }
}
