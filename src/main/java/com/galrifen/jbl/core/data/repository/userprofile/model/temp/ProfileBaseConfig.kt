/*
 * Serializable profile base settings: required id and update time, optional name and color.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.temp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * updateTime is read and written under the serialized key modify_timestamp.
 */
@Serializable
data class ProfileBaseConfig(
    val id: String,
    val name: String? = null,
    val color: UInt? = null,
    @SerialName("modify_timestamp")
    val updateTime: Long,
)
