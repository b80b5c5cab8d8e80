/*
 * Selected profile identifier with its modification timestamp, both required.
 */
package com.galrifen.jbl.core.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key value fills id.
 */
@Serializable
data class SelectedProfile(
    @SerialName("modify_timestamp")
    val updateTime: Long,
    @SerialName("value")
    val id: String
)
