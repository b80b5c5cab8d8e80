/*
 * Serializable profile color, with its update time stored under the modify_timestamp key.
 */
package com.galrifen.jbl.core.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either key may be missing when decoding.
 */
@Serializable
data class ProfileColor(
    @SerialName("modify_timestamp") val updateTime: Long? = null,
    val value: UInt? = null,
)
