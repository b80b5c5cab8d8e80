package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class UserProfileLightingInfo(
    val status: LightInfoSubIntValue? = null,
    @SerialName("selected_id")
    val selected: LightSelected? = null,
    val brightness: LightInfoSubIntValue? = null,
    @SerialName("info2_selected")
    val info2Selected: JsonElement? = null
) {
    // Only fields that are set on both sides are compared; info2Selected is ignored
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProfileLightingInfo) return false
        val pairs = mutableListOf<Pair<Any?, Any?>>()
        // A field is compared only when its inner value is non-null on both sides; otherwise it is
        // skipped rather than counted as a mismatch.
        if (status?.value != null && other.status?.value != null) {
            pairs.add(status to other.status)
        }
        if (selected?.id != null && other.selected?.id != null) {
            pairs.add(selected to other.selected)
        }
        if (brightness?.value != null && other.brightness?.value != null) {
            pairs.add(brightness to other.brightness)
        }
        // If no field is set on both sides, the list is empty and all() returns true, so those
        // instances compare equal.
        return pairs.all { (first, second) -> first == second }
    }

    override fun hashCode(): Int {
        // equals may skip any field when it is unset on one side, so no field can contribute here
        return 0
    }
}
