/*
 * Holds an equalizer setting with the same shape as lighting: actions and string-keyed maps of
 * untyped JSON values.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import com.galrifen.jbl.core.data.repository.userprofile.model.ActionStruct
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Defaults let decoding succeed when actions or settings are absent, giving empty lists.
 */
@Serializable
data class DeviceSettingsEqualizer(
    val actions: List<ActionStruct> = emptyList(),
    val settings: List<Map<String, JsonElement>> = emptyList(),
)
