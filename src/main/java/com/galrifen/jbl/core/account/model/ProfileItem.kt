/*
 * Holds one profile record decoded from JSON, mapping snake_case keys to property names and
 * keeping each device's settings as raw JSON.
 */
package com.galrifen.jbl.core.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only id and name are required when decoding; other missing keys become null or an empty device
 * list.
 */
@Serializable
data class ProfileItem(
    val id: String,
    @SerialName("created_time")
    val createTime: Long? = null,
    @SerialName("modify_timestamp")
    val updateTime: Long? = null,
    val enabled: Int? = null,
    @SerialName("source_id")
    val sourceId: String? = null,
    @SerialName("name")
    val profileName: ProfileName,
    val color: ProfileColor? = null,
    @SerialName("device_settings")
    val devices: List<Map<String, JsonElement>> = emptyList()
)
