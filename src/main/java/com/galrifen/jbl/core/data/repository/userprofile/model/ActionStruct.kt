/*
 * One serializable profile action; updateTime and targetId are stored in JSON as modify_timestamp
 * and id.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActionStruct(
    val action: UserProfileAction,
    @SerialName("modify_timestamp")
    val updateTime: Long,
    @SerialName("id")
    val targetId: String
)
