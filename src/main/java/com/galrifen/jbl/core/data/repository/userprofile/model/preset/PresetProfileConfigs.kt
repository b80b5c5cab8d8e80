/*
 * Serializable holder whose presets list is named profiles in encoded data.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.preset

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PresetProfileConfigs(
    @SerialName("profiles")
    val presets: List<String>,
)
