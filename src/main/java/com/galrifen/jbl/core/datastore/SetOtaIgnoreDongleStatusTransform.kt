/*
 * Copies the preferences, replacing only the debug config's otaIgnoreDongleStatus with the given
 * flag; other fields carry over.
 */
package com.galrifen.jbl.core.datastore

internal class SetOtaIgnoreDongleStatusTransform(private val flag: Boolean) :
  (UserPreferences) -> UserPreferences {
  override fun invoke(preferences: UserPreferences): UserPreferences =
    preferences.copy(debugConfig = preferences.debugConfig.copy(otaIgnoreDongleStatus = flag))
}
