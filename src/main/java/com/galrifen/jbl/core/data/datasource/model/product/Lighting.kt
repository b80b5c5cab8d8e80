/*
 * Describes one serializable lighting preset, with separate key frames for the logo, ring and
 * notch.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import com.galrifen.jbl.core.model.data.LightingKeyFrames
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both timestamps default to null, so input lacking modify_timestamp or created_time still
 * decodes.
 */
@Serializable
data class Lighting(
    val id: String,
    @SerialName("modify_timestamp")
    val updateTime: Long? = null,
    @SerialName("created_time")
    val createTime: Long? = null,
    val analyzeId: Int,
    val name: String,
    val logo: LightingKeyFrames,
    val ring: LightingKeyFrames,
    val notch: LightingKeyFrames,
)
