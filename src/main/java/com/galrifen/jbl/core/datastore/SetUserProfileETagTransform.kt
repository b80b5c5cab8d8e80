/*
 * Copies the preferences with the user profile config's eTag replaced by the given value, which
 * may be null.
 */
package com.galrifen.jbl.core.datastore

internal class SetUserProfileETagTransform(private val eTag: String?) :
  (UserPreferences) -> UserPreferences {
  override fun invoke(preferences: UserPreferences): UserPreferences =
    preferences.copy(userProfileConfig = preferences.userProfileConfig.copy(eTag = eTag))
}
