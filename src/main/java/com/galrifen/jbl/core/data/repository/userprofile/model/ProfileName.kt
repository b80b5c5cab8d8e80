/*
 * Serializable profile name whose optional update time is read from and written as
 * "modify_timestamp".
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileName(
    @SerialName("modify_timestamp")
    val updateTime: Long? = null,
    val value: String,
)
