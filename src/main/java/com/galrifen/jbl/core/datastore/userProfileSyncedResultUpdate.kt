/*
 * Keeps a set of customer IDs in syncedResult: an ID is added when its sync fails and removed when
 * it succeeds.
 */
package com.galrifen.jbl.core.datastore

// Updates the sync result for a specific user profile
internal fun userProfileSyncedResultUpdate(
    preferences: UserPreferences,
    result: Boolean,
    customerId: String
): UserPreferences {
    val syncedResult = preferences.userProfileConfig.syncedResult.toMutableSet()

    // Both branches are idempotent: removing an absent ID or adding a present one leaves the set
    // unchanged.
    if (result) {
        syncedResult.remove(customerId)
    } else {
        syncedResult.add(customerId)
    }

    return preferences.copy(
        userProfileConfig = preferences.userProfileConfig.copy(
            syncedResult = syncedResult
        )
    )
}
