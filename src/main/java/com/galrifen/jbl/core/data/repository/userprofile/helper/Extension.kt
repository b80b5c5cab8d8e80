/*
 * Converts user-profile setting models to and from kotlinx JsonElement trees, and maps between
 * device product ids, internal device ids and display names. Every encode and decode goes through
 * the single Json instance held in jsonConfig, which json also exposes, so all conversions share
 * one configuration. The map-based helpers first wrap the raw key/value map in a JsonObject and
 * then decode it like any other element. The pid helpers feed getDeviceMap and
 * getDeviceSettingsMap. Those two pick a device entry out of a list of JSON maps by comparing its
 * "name" with the internal id derived from a pid.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper

import com.galrifen.jbl.core.data.repository.userprofile.model.ActionStruct
import com.galrifen.jbl.core.data.repository.userprofile.model.values.DeviceSettingLighting
import com.galrifen.jbl.core.data.repository.userprofile.model.values.DeviceSettingsEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.model.values.LightSettings
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileAmbientSoundControl
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileAutoPlayPauseInfo
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileEqualizerItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileGameChatBalanceInfo
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileGestureInfo
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileLeftRightSoundBalanceInfo
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileLightingInfo
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileMicrophoneInfo
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfilePower
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileSmartAudioGameMode
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileSpatialSoundInfo
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileVoiceAssistant

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Its members are extension functions declared inside an object, so callers need Extension in
 * scope as a receiver to use them.
 */
object Extension {

    /**
     * Created once when the object is first initialised. Every conversion below uses this same
     * instance, so a change to provideJsonConfig affects all of them.
     */
    private val jsonConfig = provideJsonConfig()

    /**
     * Read-only access to the same instance, so other code can encode or decode with identical
     * settings.
     */
    val json: Json
        get() = jsonConfig

    // BEGIN: Objects Convert
    fun UserProfileGameChatBalanceInfo.toJsonElement() =
        jsonConfig.encodeToJsonElement(UserProfileGameChatBalanceInfo.serializer(), this)

    /**
     * Decoding throws a serialization exception when the element does not match the model's shape,
     * for example an array where an object is expected. The other decoders here behave the same
     * way.
     */
    fun JsonElement.toUserProfileGameChatBalanceInfo() =
        jsonConfig.decodeFromJsonElement(UserProfileGameChatBalanceInfo.serializer(), this)

    fun UserProfileLeftRightSoundBalanceInfo.toJsonElement() =
        jsonConfig.encodeToJsonElement(UserProfileLeftRightSoundBalanceInfo.serializer(), this)

    fun JsonElement.toUserProfileLeftRightSoundBalanceInfo() =
        jsonConfig.decodeFromJsonElement(
            UserProfileLeftRightSoundBalanceInfo.serializer(), this
        )

    fun UserProfileSpatialSoundInfo.toJsonElement() =
        jsonConfig.encodeToJsonElement(UserProfileSpatialSoundInfo.serializer(), this)

    fun JsonElement.toUserProfileSpatialSoundInfo() =
        jsonConfig.decodeFromJsonElement(UserProfileSpatialSoundInfo.serializer(), this)

    fun UserProfileEqualizerItem.toJsonElement() =
        jsonConfig.encodeToJsonElement(UserProfileEqualizerItem.serializer(), this)

    fun JsonElement.toUserProfileEqualizerItem() =
        jsonConfig.decodeFromJsonElement(UserProfileEqualizerItem.serializer(), this)
    // END: Objects Convert

    // BEGIN: List Convert
    fun List<UserProfileEqualizerItem>.toListEqualizerJsonElement() =
        jsonConfig.encodeToJsonElement(ListSerializer(UserProfileEqualizerItem.serializer()), this)

    /**
     * Expects a JSON array, and an empty array yields an empty list. Each element is decoded as
     * one UserProfileEqualizerItem, so a single bad item fails the whole list.
     */
    fun JsonElement.toUserProfileEqualizerList() =
        jsonConfig.decodeFromJsonElement(ListSerializer(UserProfileEqualizerItem.serializer()), this)
    // END: List Convert

    // BEGIN: Objects Convert All
    fun UserProfileEqualizer.toJsonElement() =
        jsonConfig.encodeToJsonElement(UserProfileEqualizer.serializer(), this)

    /**
     * Decodes the whole equalizer model in one call, unlike toUserProfileEqualizerList, which
     * handles only a bare array of items.
     */
    fun JsonElement.toUserProfileEqualizer() =
        jsonConfig.decodeFromJsonElement(UserProfileEqualizer.serializer(), this)

    fun DeviceSettingsEqualizer.toJsonElement() =
        jsonConfig.encodeToJsonElement(DeviceSettingsEqualizer.serializer(), this)

    fun JsonElement.toDeviceSettingsEqualizer() =
        jsonConfig.decodeFromJsonElement(DeviceSettingsEqualizer.serializer(), this)
    // END: Objects Convert All

    // BEGIN: Map Convert
    fun Map<String, JsonElement>.toUserProfileEqualizerItem(): UserProfileEqualizerItem {
        // The map's entries become the object's fields unchanged, so its keys must be the
        // serialized property names of UserProfileEqualizerItem.
        val jsonElement = JsonObject(this)
        return jsonConfig.decodeFromJsonElement(UserProfileEqualizerItem.serializer(), jsonElement)
    }

    /**
     * Only wraps the map and runs no model serializer, so any keys pass through as they are; an
     * empty map gives {}.
     */
    fun Map<String, JsonElement>.toJsonElement(): JsonElement = JsonObject(this)
    // END: Map Convert

    // BEGIN: Lighting Convert
    fun UserProfileLightingInfo.toJsonElement() =
        jsonConfig.encodeToJsonElement(UserProfileLightingInfo.serializer(), this)

    fun JsonElement.toUserProfileLightingInfo() =
        jsonConfig.decodeFromJsonElement(UserProfileLightingInfo.serializer(), this)

    /**
     * Same wrap-then-decode path as the equalizer item map helper, with the same requirement that
     * keys match the serialized property names.
     */
    fun Map<String, JsonElement>.toUserProfileLightingInfo(): UserProfileLightingInfo {
        val jsonElement = JsonObject(this)
        return jsonConfig.decodeFromJsonElement(UserProfileLightingInfo.serializer(), jsonElement)
    }

    fun DeviceSettingLighting.toJsonElement() =
        jsonConfig.encodeToJsonElement(DeviceSettingLighting.serializer(), this)

    fun JsonElement.toDeviceSettingLighting() =
        jsonConfig.decodeFromJsonElement(DeviceSettingLighting.serializer(), this)

    fun LightSettings.toJsonElement() =
        jsonConfig.encodeToJsonElement(LightSettings.serializer(), this)

    /**
     * There is no JsonElement-to-LightSettings decoder here, so this map overload is the only way
     * back from JSON to this type.
     */
    fun Map<String, JsonElement>.toLightSettings(): LightSettings {
        val jsonElement = JsonObject(this)
        return jsonConfig.decodeFromJsonElement(LightSettings.serializer(), jsonElement)
    }
    // END: Lighting Convert

    fun UserProfileGestureInfo.toJsonElement() =
        jsonConfig.encodeToJsonElement(UserProfileGestureInfo.serializer(), this)

    fun JsonElement.toUserProfileGestureInfo() =
        jsonConfig.decodeFromJsonElement(UserProfileGestureInfo.serializer(), this)

    fun UserProfileAmbientSoundControl.toJsonElement() =
        jsonConfig.encodeToJsonElement(UserProfileAmbientSoundControl.serializer(), this)

    fun JsonElement.toUserProfileAmbientSoundControl() =
        jsonConfig.decodeFromJsonElement(UserProfileAmbientSoundControl.serializer(), this)

    fun UserProfilePower.toJsonElement() =
        jsonConfig.encodeToJsonElement(UserProfilePower.serializer(), this)

    fun JsonElement.toUserProfilePower() =
        jsonConfig.decodeFromJsonElement(UserProfilePower.serializer(), this)

    fun UserProfileMicrophoneInfo.toJsonElement() =
        jsonConfig.encodeToJsonElement(UserProfileMicrophoneInfo.serializer(), this)

    fun JsonElement.toUserProfileMicrophoneInfo() =
        jsonConfig.decodeFromJsonElement(UserProfileMicrophoneInfo.serializer(), this)

    fun UserProfileAutoPlayPauseInfo.toJsonElement() =
        jsonConfig.encodeToJsonElement(UserProfileAutoPlayPauseInfo.serializer(), this)

    fun JsonElement.toUserProfileAutoPlayPauseInfo() =
        jsonConfig.decodeFromJsonElement(UserProfileAutoPlayPauseInfo.serializer(), this)

    fun UserProfileVoiceAssistant.toJsonElement() =
        jsonConfig.encodeToJsonElement(UserProfileVoiceAssistant.serializer(), this)

    fun JsonElement.toUserProfileVoiceAssistant() =
        jsonConfig.decodeFromJsonElement(UserProfileVoiceAssistant.serializer(), this)

    fun UserProfileSmartAudioGameMode.toJsonElement() =
        jsonConfig.encodeToJsonElement(UserProfileSmartAudioGameMode.serializer(), this)

    fun JsonElement.toUserProfileSmartAudioGameMode() =
        jsonConfig.decodeFromJsonElement(UserProfileSmartAudioGameMode.serializer(), this)

    // BEGIN: Action Sequence Convert
    fun List<ActionStruct>.toJsonElement() =
        jsonConfig.encodeToJsonElement(ListSerializer(ActionStruct.serializer()), this)

    /**
     * Counterpart of List<ActionStruct>.toJsonElement; the decoded list keeps the element order of
     * the JSON array.
     */
    fun JsonElement.toActionStructList() =
        jsonConfig.decodeFromJsonElement(ListSerializer(ActionStruct.serializer()), this)
    // END: Action Sequence Convert

    fun String.pid2ProductName() = when (this) {
        "2089" -> "JBL Quantum910"
        "207d" -> "JBL Quantum TWS"
        "207e" -> "JBL Quantum TWS_CN"
        "209e" -> "JBL Quantum910X"
        "2113" -> "JBL Quantum360"
        "2126" -> "JBL Quantum650"
        "2128" -> "JBL Quantum950"
        "2140" -> "JBL Quantum950X"
        "2145" -> "JBL Quantum360X"
        "2149" -> "JBL Quantum910X" // JBL Quantum910XB
        "213d" -> "JBL Quantum650X"
        "218e" -> "JBL Quantum520"
        "20a3" -> "JBL Quantum910P"
        "20a6" -> "JBL Quantum360X"
        "20ac" -> "JBL Quantum360P"
        "20bd" -> "JBL Quantum TWS Air"
        "20ed" -> "QUANTUM STREAM WIRELESS"
        else -> UNKNOWN
    }

    /**
     * Matching is exact and case-sensitive, as in pid2ProductName. Two pids, "2145" and "20a6",
     * both give Q360X.
     */
    fun String.pid2DeviceId() = when (this) {
        "2089" -> Q910
        "207d" -> QTWS
        "207e" -> QTWSCN
        "209e" -> Q910X
        "2113" -> Q360
        "2126" -> Q650
        "2128" -> Q950
        "2140" -> Q950X
        "2145" -> Q360X
        "2149" -> Q910XB
        "213d" -> Q650X
        "218e" -> Q520
        "20a3" -> Q910P
        "20a6" -> Q360X
        "20ac" -> Q360P
        "20bd" -> QTWSAIR
        "20ed" -> QSTREAMWIRELESS
        else -> UNKNOWN
    }

    /**
     * Reverse of pid2DeviceId, also exact and case-sensitive, but not a perfect inverse. Because
     * q360x comes back as "20a6", "2145".pid2DeviceId().deviceId2Pid() gives "20a6". Any unmatched
     * id, including UNKNOWN itself, gives UNKNOWN.
     */
    fun String.deviceId2Pid() = when (this) {
        Q910 -> "2089"
        QTWS -> "207d"
        QTWSCN -> "207e"
        Q910X -> "209e"
        Q360 -> "2113"
        Q650 -> "2126"
        Q950 -> "2128"
        Q950X -> "2140"
        // Only one of the two pids that map to q360x can come back, and this branch chooses
        // "20a6".
        Q360X -> "20a6"
        // The q910xb id maps back to "2149", the pid that pid2ProductName labels as JBL
        // Quantum910X.
        Q910XB -> "2149"
        Q650X -> "213d"
        Q520 -> "218e"
        Q910P -> "20a3"
        Q360P -> "20ac"
        QTWSAIR -> "20bd"
        QSTREAMWIRELESS -> "20ed"
        else -> UNKNOWN
    }

    /**
     * Converts pid to an internal id and returns the first map whose "name" element content equals
     * it. It returns an empty map when no entry matches or the list is empty. A pid with no
     * mapping turns into UNKNOWN, so an entry named "unknown" would be matched.
     */
    fun List<Map<String, JsonElement>>.getDeviceMap(pid: String) =
        firstOrNull { pid.pid2DeviceId() == it["name"]?.toContent() } ?: emptyMap()

    /**
     * Same lookup as getDeviceMap, so it gives the same result for the same list and pid.
     */
    fun List<Map<String, JsonElement>>.getDeviceSettingsMap(pid: String) =
        firstOrNull { pid.pid2DeviceId() == it["name"]?.toContent() } ?: emptyMap()

    /**
     * Internal device ids, which are lowercase strings returned by pid2DeviceId. getDeviceMap
     * compares them with the "name" entries, so their exact spelling must match that data.
     */
    const val Q910 = "q910"
    const val QTWS =
        "qtws"
    const val Q650 =
        "q650"
    const val Q360 = "q360"
        const val QSTREAMWIRELESS = "qstreamwireless"
    const val Q910X = "q910x"
    const val Q910XB = "q910xb"
    const val Q910P = "q910p"
    const val Q650X = "q650x"
    const val Q360X = "q360x"
    const val Q360P = "q360p"
    const val Q950 = "q950"
    const val Q950X = "q950x"
    const val Q520 = "q520"
    const val QTWSCN = "qtwscn"
    const val QTWSAIR = "qtwsair"

    /**
     * Membership is exact string equality, so a pid must go through pid2DeviceId before being
     * checked here; a raw pid such as "2089" is never in the set.
     */
    val supportDeviceIds = setOf(
        Q360, Q360P, Q360X, Q910, Q910P, Q910X, Q910XB, Q650, Q650X, Q950, QTWS, QTWSCN, QTWSAIR,
        QSTREAMWIRELESS,
    )

    /**
     * Shared fallback of pid2ProductName, pid2DeviceId and deviceId2Pid, so the result alone does
     * not show which lookup failed.
     */
    const val UNKNOWN = "unknown"

    /**
     * Only exactly 1 is true, and 0, 2 and -1 are all false, so 2.toBoolean().toInt() gives 0, not
     * 2.
     */
    fun Int.toBoolean() = this == 1
    /**
     * Inverse encoding, where true gives 1 and false gives 0, so values produced here always
     * survive toBoolean unchanged.
     */
    fun Boolean.toInt() = if (this) 1 else 0
}
