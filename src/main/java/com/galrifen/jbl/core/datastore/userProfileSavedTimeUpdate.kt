package com.galrifen.jbl.core.datastore

// Updates the saved timestamp for a specific user profile
internal fun userProfileSavedTimeUpdate(preferences: UserPreferences, customerId: String, time: Long): UserPreferences {
    val savedTimeMap = preferences.userProfileConfig.savedTime.toMutableMap()
    // This overwrites any earlier time for the same customerId, keeping one entry per customer.
    savedTimeMap[customerId] = time

    return preferences.copy(
        userProfileConfig = preferences.userProfileConfig.copy(
            savedTime = savedTimeMap
        )
    )
}
