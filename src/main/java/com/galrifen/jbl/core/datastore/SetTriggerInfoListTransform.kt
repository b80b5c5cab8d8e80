/*
 * Saves a trigger info list, keyed by version name, into a copy of the preferences.
 */
package com.galrifen.jbl.core.datastore

import com.galrifen.jbl.core.model.data.TriggerInfo

internal class SetTriggerInfoListTransform(
  private val versionName: String,
  private val triggerInfoList: List<TriggerInfo>
) : (UserPreferences) -> UserPreferences {
  override fun invoke(preferences: UserPreferences): UserPreferences {
    // The new one-entry map replaces triggerInfoMap whole, so lists saved under any other version
    // name are dropped.
    return preferences.copy(
      triggerInfoMap = mapOf(versionName to triggerInfoList)
    )
  }
}
