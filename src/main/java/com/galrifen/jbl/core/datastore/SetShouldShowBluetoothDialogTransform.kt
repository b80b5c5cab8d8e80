/*
 * Returns a copy of the preferences whose shouldShowBluetoothDialog field takes the given value,
 * with nothing else changed.
 */
package com.galrifen.jbl.core.datastore

internal class SetShouldShowBluetoothDialogTransform(private val shouldShowBluetoothDialog: Boolean) :
  (UserPreferences) -> UserPreferences {
  override fun invoke(preferences: UserPreferences): UserPreferences {
    return preferences.copy(shouldShowBluetoothDialog = shouldShowBluetoothDialog)
  }
}
