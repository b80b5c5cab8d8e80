package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The gesture items of a profile and when they were last changed.
 */
@Serializable
data class GestureInfoSettings(
    @SerialName("modify_timestamp")
    val updateTime: Long? = null,
    val value: List<UserProfileGestureItem> = emptyList()
)
