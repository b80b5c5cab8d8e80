/*
 * Copies the preferences, setting only the user profile config's cloudSync to the given on value.
 */
package com.galrifen.jbl.core.datastore

internal class SetUserProfileCloudSyncTransform(private val on: Boolean) :
  (UserPreferences) -> UserPreferences {
  override fun invoke(preferences: UserPreferences): UserPreferences =
    preferences.copy(userProfileConfig = preferences.userProfileConfig.copy(cloudSync = on))
}
