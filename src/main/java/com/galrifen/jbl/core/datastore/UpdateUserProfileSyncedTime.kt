/*
 * Returns a preferences copy whose profile syncedTime gains the customerId-to-time pair.
 */
package com.galrifen.jbl.core.datastore

internal fun UserPreferences.updateUserProfileSyncedTime(customerId: String, time: Long) = copy(
    userProfileConfig = userProfileConfig.copy(
        syncedTime = userProfileConfig.syncedTime + (customerId to time)
    )
)
