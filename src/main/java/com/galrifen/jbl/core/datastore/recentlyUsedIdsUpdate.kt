package com.galrifen.jbl.core.datastore

// -------------------------------------------------------------------
// Top-level helper functions to modify user preferences
// -------------------------------------------------------------------

// Updates the recently used profile IDs
internal fun recentlyUsedIdsUpdate(preferences: UserPreferences, ids: List<String>): UserPreferences =
    preferences.copy(
        userProfileConfig = preferences.userProfileConfig.copy(recentlyUsedIds = ids)
    )
