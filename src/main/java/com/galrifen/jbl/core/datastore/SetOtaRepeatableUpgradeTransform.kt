/*
 * Copies the preferences, setting only the debug config's otaRepeatableUpgrade to the given flag
 * and keeping the rest.
 */
package com.galrifen.jbl.core.datastore

internal class SetOtaRepeatableUpgradeTransform(private val flag: Boolean) :
  (UserPreferences) -> UserPreferences {
  override fun invoke(preferences: UserPreferences): UserPreferences =
    preferences.copy(debugConfig = preferences.debugConfig.copy(otaRepeatableUpgrade = flag))
}
