/*
 * Holds a user profile's gesture settings, read from the "settings" key, where equality sorts both
 * gesture lists by action before comparing them.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserProfileGestureInfo(
    @SerialName("settings")
    val gestures: GestureInfoSettings? = null
) {
    // Gesture items are compared regardless of their order in the list.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProfileGestureInfo) return false

        // The sort is stable, so items sharing an action keep their list order, and a null action
        // sorts first.
        val currentFiltered = gestures?.value?.sortedBy { it.action }
        val otherFiltered = other.gestures?.value?.sortedBy { it.action }

        // A null list equals only another null list, not an empty one.
        return currentFiltered == otherFiltered
    }

    override fun hashCode(): Int {
        // Hashes the same sorted list that equals compares, giving 0 when the settings or the list
        // is null.
        return gestures?.value?.sortedBy { it.action }?.hashCode() ?: 0
    }
}
