/*
 * Serializable balance value with an optional modify timestamp and an optional integer value, both
 * defaulting to null.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeftRightSoundBalanceInfoSubIntValue constructor(
    @SerialName("modify_timestamp") val updateTime: Long? = null,
    val value: Int? = null,
) {
    // Equality and hashing consider only the value, not the update timestamp.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LeftRightSoundBalanceInfoSubIntValue) return false
        return value == other.value
    }

    /**
     * Hashes only value, so any two objects that are equal under equals share a hash, whatever
     * their timestamps; a null value hashes to 0.
     */
    override fun hashCode(): Int = value?.hashCode() ?: 0
}
