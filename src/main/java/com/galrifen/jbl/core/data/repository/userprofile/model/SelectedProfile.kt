/*
 * Pairs a profile id with its update time, serialized under the names "modify_timestamp" and
 * "value".
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SelectedProfile(
    @SerialName("modify_timestamp") val updateTime: Long,
    @SerialName("value") val id: String
)
