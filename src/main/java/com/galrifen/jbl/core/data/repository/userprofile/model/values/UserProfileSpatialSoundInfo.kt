package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserProfileSpatialSoundInfo(
    @SerialName("status")
    val status: SpatialSoundStatus? = null,
    @SerialName("room_size")
    val roomSize: SpatialSoundRoomSize? = null,
    @SerialName("head_diameter")
    val headDiameter: SpatialSoundHeadDiameter? = null
){
    // Only fields whose value is set on both sides are compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProfileSpatialSoundInfo) return false

        // A field is paired only when its value is non-null on both sides, and then the wrappers
        // are compared. With no pairs the list is empty and the objects count as equal.
        return listOfNotNull(
            status?.takeIf { it.value != null }?.let { other.status?.takeIf { o -> o.value != null } }?.let { status to it },
            roomSize?.takeIf { it.value != null }?.let { other.roomSize?.takeIf { o -> o.value != null } }?.let { roomSize to it },
            headDiameter?.takeIf { it.value != null }?.let { other.headDiameter?.takeIf { o -> o.value != null } }?.let { headDiameter to it }
        ).all { (a, b) -> a == b }
    }

    override fun hashCode(): Int {
        // equals treats an unset field as matching any value, so no field can take part in
        // the hash; all instances share one hash code to stay consistent with equals.
        return 0
    }
}
