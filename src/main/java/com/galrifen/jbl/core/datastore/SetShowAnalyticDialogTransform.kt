/*
 * Copies the preferences, setting only the debug config's showAnalyticDialog to the given flag and
 * keeping the rest.
 */
package com.galrifen.jbl.core.datastore

internal class SetShowAnalyticDialogTransform(private val flag: Boolean) :
  (UserPreferences) -> UserPreferences {
  override fun invoke(preferences: UserPreferences): UserPreferences =
    preferences.copy(debugConfig = preferences.debugConfig.copy(showAnalyticDialog = flag))
}
