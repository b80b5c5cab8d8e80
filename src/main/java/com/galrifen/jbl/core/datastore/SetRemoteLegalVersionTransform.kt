/*
 * Returns a copy of the preferences with remoteLegalVersion replaced by the given string and other
 * fields unchanged.
 */
package com.galrifen.jbl.core.datastore

internal class SetRemoteLegalVersionTransform(private val version: String) :
  (UserPreferences) -> UserPreferences {
  override fun invoke(preferences: UserPreferences): UserPreferences {
    return preferences.copy(remoteLegalVersion = version)
  }
}
