/*
 * Serializable lighting-settings record; every property has a default, so JSON lacking any key
 * still decodes.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * JSON keys modify_timestamp and created_time fill updateTime and createTime; info2 keeps
 * arbitrary JSON undecoded.
 */
@Serializable
data class LightSettings(
    val id: String? = null,
    @SerialName("modify_timestamp") val updateTime: Long? = null,
    @SerialName("created_time") val createTime: Long? = null,
    val name: String? = null,
    val info2: JsonElement? = null,
    val groups: List<LightingGroups> = emptyList()
)
