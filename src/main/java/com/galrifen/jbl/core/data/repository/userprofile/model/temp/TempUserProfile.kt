/*
 * Holds a user profile decoded from JSON with kotlinx.serialization: three required update
 * timestamps plus three lists, two of them kept as untyped key-to-JsonElement maps.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.temp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A missing timestamp key makes decoding fail because those fields have no default, while a
 * missing list key decodes as an empty list.
 */
@Serializable
data class TempUserProfile(
    // Update time
    @SerialName("update_device_settings")
    val deviceSettingsTime: Long,
    @SerialName("update_devices")
    val devicesTime: Long,
    @SerialName("update_name_color")
    val profileBaseConfigsTime: Long,
    // Data
    @SerialName("device_settings")
    val deviceSettings: List<Map<String, JsonElement>> = emptyList(),
    @SerialName("profile_base_config")
    val profileBaseConfigs: List<ProfileBaseConfig> = emptyList(),
    val devices: List<Map<String, JsonElement>> = emptyList()
)
