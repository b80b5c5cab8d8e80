package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserProfilePower(
  @SerialName("standby_status")
  val standby: PowerSubIntValue? = null,

  @SerialName("auto_power_off_level")
  val autoPowerOffLevel: PowerSubIntValue? = null,
) {
  // Only fields that carry a value on both sides are compared.
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is UserProfilePower) {
      return false
    }

    val pairs = mutableListOf<Pair<PowerSubIntValue?, PowerSubIntValue?>>()

    // A field that is null, or holds a null value, on either side is left out of the comparison.
    if (standby?.value != null && other.standby?.value != null) {
      pairs += Pair(standby, other.standby)
    }
    if (autoPowerOffLevel?.value != null && other.autoPowerOffLevel?.value != null) {
      pairs += Pair(autoPowerOffLevel, other.autoPowerOffLevel)
    }
    // No field is set on both sides, so the profiles count as equal, e.g. one with only standby
    // set and one with only auto power off set.
    if (pairs.isEmpty()) {
      return true
    }
    return pairs.all { it.first == it.second }
  }

  override fun hashCode(): Int {
    // equals skips fields not set on both sides, so any two profiles may compare equal;
    // all profiles therefore share one hash code.
    return 0
  }
}
