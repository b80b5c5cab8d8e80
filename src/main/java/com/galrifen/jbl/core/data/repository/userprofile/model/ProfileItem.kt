/*
 * Holds one user profile record read from JSON, with kotlinx.serialization mapping the snake_case
 * keys onto the Kotlin property names.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only id and name have no default, so decoding fails if either key is missing. The entries under
 * device_settings stay as raw JSON maps and are not parsed further.
 */
@Serializable
data class ProfileItem(
    @SerialName("created_time")
    val createTime: Long? = null,
    @SerialName("modify_timestamp")
    val updateTime: Long? = null,
    @SerialName("enabled")
    val enabled: Int? = null,
    @SerialName("id")
    val profileId: String,
    @SerialName("source_id")
    val sourceId: String? = null,
    @SerialName("name")
    val profileName: ProfileName,
    @SerialName("color")
    val color: ProfileColor? = null,
    @SerialName("device_settings")
    val devices: List<Map<String, JsonElement>> = emptyList(),
)
