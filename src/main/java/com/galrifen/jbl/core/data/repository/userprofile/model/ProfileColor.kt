/*
 * Serializable profile color whose fields both default to null when absent from input.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * updateTime is read and written under the serial name modify_timestamp.
 */
@Serializable
data class ProfileColor(
    // 修改时间
    @SerialName("modify_timestamp") val updateTime: Long? = null,
    // 颜色值
    val value: UInt? = null
)
