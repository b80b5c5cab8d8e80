/*
 * Holds a serializable integer setting and the time it was changed, read from the
 * "modify_timestamp" key, so that settings whose values match compare equal whatever their
 * timestamps.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AmbientSoundControlSubIntValue(
    @SerialName("modify_timestamp")
    val updateAt: Long? = null,
    val value: Int? = null
) {
    // Equality ignores the update timestamp and compares only the value.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AmbientSoundControlSubIntValue) return false
        return value == other.value
    }

    /**
     * Hashes only value so that hashing agrees with equals; a null value hashes to 0, and value 5
     * hashes to 5.
     */
    override fun hashCode(): Int = value?.hashCode() ?: 0
}
