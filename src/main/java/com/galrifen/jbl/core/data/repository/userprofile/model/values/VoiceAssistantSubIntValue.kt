package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VoiceAssistantSubIntValue(
    @SerialName("modify_timestamp")
    val updateTime: Long? = null,
    val value: Int? = null
) {
    // Only the value takes part in equality; the update time is ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoiceAssistantSubIntValue) return false
        return value == other.value
    }

    override fun hashCode(): Int {
        // A null value hashes to 0, like a value of 0, so equal objects still share a hash.
        return value ?: 0
    }
}
