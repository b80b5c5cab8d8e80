/*
 * Profile name text with an optional modification timestamp.
 */
package com.galrifen.jbl.core.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing modify_timestamp key decodes as null.
 */
@Serializable
data class ProfileName(
    @SerialName("modify_timestamp")
    val updateTime: Long? = null,
    @SerialName("value")
    val value: String
)
