/*
 * Holds a lighting setting as serializable actions plus settings, each setting a string-keyed map
 * of raw JSON values.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import com.galrifen.jbl.core.data.repository.userprofile.model.ActionStruct
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Both lists default to empty, so JSON lacking either key still decodes.
 */
@Serializable
data class DeviceSettingLighting(
    val actions: List<ActionStruct> = emptyList(),
    val settings: List<Map<String, JsonElement>> = emptyList()
)
