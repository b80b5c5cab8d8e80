/*
 * Serializable game-mode setting whose equality and hash both depend only on the wrapped mode's
 * value.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.Serializable

@Serializable
data class UserProfileSmartAudioGameMode(
  val mode: SmartAudioGameModeSubIntValue? = null,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is UserProfileSmartAudioGameMode) {
      return false
    }

    // A null mode equals a mode whose value is null, since both sides reduce to null.
    return mode?.value == other.mode?.value
  }

  override fun hashCode(): Int = mode?.value.hashCode()
}
