/*
 * Copies the preferences with the device address taken out of setupInvisibleAddressSet when
 * visible is true, or added to it when false; other fields stay as they were.
 */
package com.galrifen.jbl.core.datastore

internal class SetSetupVisibleTransform(
  private val visible: Boolean,
  private val deviceAddress: String
) : (UserPreferences) -> UserPreferences {
  override fun invoke(preferences: UserPreferences): UserPreferences {
    return preferences.copy(
      setupInvisibleAddressSet = if (visible) {
        preferences.setupInvisibleAddressSet - deviceAddress
      } else {
        preferences.setupInvisibleAddressSet + deviceAddress
      }
    )
  }
}
