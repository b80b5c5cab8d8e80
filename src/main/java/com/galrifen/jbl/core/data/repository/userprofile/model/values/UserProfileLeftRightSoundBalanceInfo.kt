/*
 * Serializable pair of optional balance status and level whose equality and hashing use the
 * wrapped values, not the wrapper objects.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.Serializable

@Serializable
data class UserProfileLeftRightSoundBalanceInfo(
    val status: LeftRightSoundBalanceInfoSubIntValue? = null,
    val level: LeftRightSoundBalanceInfoSubIntValue? = null
) {
    // Equality is based on the wrapped values only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProfileLeftRightSoundBalanceInfo) return false
        // A missing wrapper and one holding null both give null here, so they compare equal.
        return status?.value == other.status?.value && level?.value == other.level?.value
    }

    /**
     * Unset parts count as 0; e.g. status hash 2 and level 5 give 2*31+5 = 67.
     */
    override fun hashCode(): Int = (status?.value?.hashCode() ?: 0) * 31 + (level?.value ?: 0)
}
