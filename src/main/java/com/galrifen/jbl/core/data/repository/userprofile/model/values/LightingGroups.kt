/*
 * One lighting group, decoded from each entry of LightSettings.groups.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON lacking group or speed fails to decode; an absent key_frames gives an empty list.
 */
@Serializable
data class LightingGroups(
    val group: Int,
    val speed: Int,
    @SerialName("key_frames") val keyFrames: List<KeyFrame> = listOf()
)
