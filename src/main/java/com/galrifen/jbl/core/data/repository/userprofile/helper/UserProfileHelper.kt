/*
 * Builds modified copies of a UserProfile and its ProfileItem entries. Profiles are matched by
 * profileId, and devices are JSON maps matched by their "name" entry, which is derived from a pid.
 * A property edit typically runs getOrCreateCustomProfile, then updateProfileProperty (which
 * combines getOrCreateDevice and updateDeviceProperty), then updateUserProfile to write the item
 * back into the list. syncAddNewProfile duplicates a profile through the repository's manager and
 * makes the copy active. All timestamps are whole epoch seconds.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper

import com.galrifen.jbl.core.api.limitBytes
import com.galrifen.jbl.core.api.stringLength
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileColor
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileName
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.json.JsonElement
import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId

private val Logger get() = Timber.tag("UserProfileHelper")

/**
 * Strips an existing " (n)" suffix from [sourceName] and appends the first counter
 * whose resulting name is not in [usedNames].
 */
internal fun generateProfileNameForDuplicating(usedNames: Set<String>, sourceName: String): String {
    // A trailing " (n)" counter is removed before a new one is chosen, so "Work (2)" gives the
    // base "Work"; the minus one drops the space in front of the parenthesis.
    val baseName = if (Regex("^(.+?)\\s\\(\\d+\\)$").matches(sourceName)) {
        sourceName.substring(0, sourceName.lastIndexOf('(') - 1)
    } else {
        sourceName
    }
    var index = 1
    // The loop ends because usedNames is finite, and it returns the lowest counter from 1 upward
    // that gives an unused name.
    while (true) {
        // The byte budget for the base name depends on index, so the base is trimmed to leave room
        // for the " (n)" suffix.
        val duplicatedName = "${baseName.limitBytes(29 - index.stringLength())} ($index)"
        if (usedNames.contains(duplicatedName)) {
            index++
        } else {
            return duplicatedName
        }
    }
}

/**
 * Returns the profile with [profileId], creating it when absent, together with the resulting profile list.
 */
internal fun getOrCreateCustomProfile(
    userProfile: UserProfile,
    profileId: String,
    profileName: String? = null,
    // opaque red (ARGB)
    color: UInt = 0xFFFF0000u
): Pair<ProfileItem, List<ProfileItem>> {
    val newProfileList = userProfile.profileItems.toMutableList()
    // An existing item comes back with an unchanged copy of the list. Otherwise a new item with
    // empty-string name fallback is created and appended.
    return newProfileList.find { it.profileId == profileId }?.let { it to newProfileList } ?: run {
        val currentTime = getCurrentTime()
        val profile = ProfileItem(
            createTime = currentTime,
            profileId = profileId,
            profileName = ProfileName(getCurrentTime(), profileName.orEmpty()),
            color = ProfileColor(getCurrentTime(), color),
        )
        // The list is returned as a new MutableList so the caller can hand it to
        // updateUserProfile.
        profile to (newProfileList + profile).toMutableList()
    }
}

/**
 * Returns the device entry named [deviceId], creating it when absent, together with the resulting device list.
 */
internal fun getOrCreateDevice(
    profile: ProfileItem,
    deviceId: String
): Pair<Map<String, JsonElement>, MutableList<Map<String, JsonElement>>> {
    val newDeviceList = profile.devices.toMutableList()
    return newDeviceList.find {
        // Only maps whose "name" content equals deviceId match; maps without "name" never match.
        it["name"]?.toContent() == deviceId
    }?.let { it to newDeviceList } ?: run {
        val newDevice = mapOf("name" to deviceId.toJsonElement())
        newDevice to (newDeviceList + newDevice).toMutableList()
    }
}

internal fun updateDeviceProperty(
    device: Map<String, JsonElement>,
    propertyKey: String,
    propertyValue: JsonElement
): Map<String, JsonElement> {
    // Adding a pair to a map replaces the value of an existing key, so this both inserts and
    // overwrites.
    return device + (propertyKey to propertyValue)
}

internal fun delDeviceProperty(
    device: Map<String, JsonElement>,
    propertyKey: String
): Map<String, JsonElement> {
    // If propertyKey is absent, an equal map is returned.
    return device - propertyKey
}

/**
 * Generate a modified user profile when user changes the data.
 */
internal fun updateUserProfile(
    userProfile: UserProfile,
    profileList: MutableList<ProfileItem>,
    profile: ProfileItem,
    profileId: String
): UserProfile {
    // The entry with the same id is replaced in place, or the profile is appended. The given list
    // itself is mutated, and the copy refers to that list.
    var index = profileList.indexOfFirst { it.profileId == profileId }
    if (index >= 0) {
        profileList[index] = profile
    } else {
        profileList.add(profile)
    }

    return userProfile.copy(
        profileItems = profileList
    )
}

internal fun deleteCustomProfile(
    uesrProfile: UserProfile,
    profileId: String
): UserProfile {
    // If no profile has this id, the result holds the same items.
    return uesrProfile.copy(
        profileItems = uesrProfile.profileItems.filter { it.profileId != profileId }
    )
}

internal fun updateProfileProperty(
    profileItem: ProfileItem,
    pid: String,
    key: String,
    value: JsonElement
): ProfileItem {
    val deviceId = pid.pid2DeviceId()
    val (device, deviceItems) = getOrCreateDevice(profileItem, deviceId)
    val newValue = updateDeviceProperty(device, key, value)
    // getOrCreateDevice returns no index, so the device is found again by name. A freshly created
    // device is the last entry.
    var index = deviceItems.indexOfFirst {
        it["name"]?.toContent() == deviceId
    }
    if (index < 0) {
        index = deviceItems.lastIndex
    }
    deviceItems[index] = newValue
    return profileItem.copy(
        devices = deviceItems
    )
}

internal suspend fun syncAddNewProfile(
    pid: String,
    sourceProfile: ProfileItem,
    userProfileRepository: UserProfileRepository
): ProfileItem {
    // These are the names of all loaded profiles, or an empty set when no profile is loaded yet.
    val nameSetList =
        userProfileRepository.userProfile.value?.profileItems?.map { it.profileName.value }
            ?.toSet() ?: emptySet()
    val duplicatedProfileName = generateProfileNameForDuplicating(
        nameSetList,
        sourceProfile.profileName.value
    )
    val deviceId = pid.pid2DeviceId()
    // When the source has no device for pid, the copy gets an empty device list.
    val device = sourceProfile.devices.find { it["name"]?.toContent() == deviceId }
    val newGuid = java.util.UUID.randomUUID().toString()

    // The copy gets a fresh id and keeps the source's id as its sourceId. Only the device for pid
    // is carried over.
    val newProfile = sourceProfile.copy(
        profileId = newGuid,
        sourceId = sourceProfile.profileId,
        profileName = ProfileName(
            updateTime = getCurrentTime(),
            value = duplicatedProfileName
        ),
        devices = if (device == null) emptyList() else listOf(device)
    )

    // The copy is stored first, then made active by its new id.
    userProfileRepository.userProfileManager.apply {
        addProfile(newProfile)
        Logger.d(
            "handleResponse: addProfile profileName=${newProfile.profileName}"
        )
        updateActiveProfileGuid(profileId = newGuid)
        Logger.d("handleResponse: updateActiveProfileGuid $newGuid")
    }
    return newProfile
}

internal fun getCurrentTime(): Long {
    // Whole seconds since the Unix epoch. These are used for createTime and for the update stamps
    // of name and color.
    return Instant.now().epochSecond
}

/**
 * The current time in epoch seconds, read anew on every access.
 */
internal val currentTime: Long
    @JvmName("currentTimeValue") get() = getCurrentTime()
