/*
 * Pairs a lighting id string with the time it was set, which is read from the "modify_timestamp"
 * key.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The selected lighting id; equality ignores the update timestamp.
 */
@Serializable
data class LightSelected(
    @SerialName("modify_timestamp")
    val updateTime: Long? = null,
    val id: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LightSelected) return false
        return id == other.id
    }

    /**
     * Uses id alone to match equals, so two instances with null ids are equal and both hash to 0.
     */
    override fun hashCode(): Int = id?.hashCode() ?: 0
}
