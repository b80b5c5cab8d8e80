/*
 * Records which equalizer is chosen, mapping the Kotlin field equalizerId to the serialized key
 * "id" and updateTime to "modify_timestamp".
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The selected equalizer id; equality ignores the update timestamp.
 */
@Serializable
data class SelectedEqualizer(
    @SerialName("modify_timestamp")
    val updateTime: Long? = null,
    @SerialName("id")
    val equalizerId: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectedEqualizer) return false
        return equalizerId == other.equalizerId
    }

    /**
     * Hashes equalizerId alone to match equals, so the same id set at different times hashes
     * alike; a null id gives 0.
     */
    override fun hashCode(): Int = equalizerId?.hashCode() ?: 0
}
