/*
 * Returns a copy of the preferences whose banner interval is set to the given value.
 */
package com.galrifen.jbl.core.datastore

internal suspend fun setBannerInterval(
    value: UserPreferences,
    interval: Int
): UserPreferences =
    value.copy(
        bannerInterval = interval
    )
