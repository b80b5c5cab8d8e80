/*
 * Copies the preferences, setting only the debug config's showDeviceInfo to the given flag.
 */
package com.galrifen.jbl.core.datastore

internal class SetShowDeviceInfoTransform(private val flag: Boolean) :
  (UserPreferences) -> UserPreferences {
  override fun invoke(preferences: UserPreferences): UserPreferences =
    preferences.copy(debugConfig = preferences.debugConfig.copy(showDeviceInfo = flag))
}
