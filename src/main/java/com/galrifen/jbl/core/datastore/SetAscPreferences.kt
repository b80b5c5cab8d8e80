/*
 * Stores or removes one device's ASC preferences in a map keyed by address, and returns updated
 * preferences.
 */
package com.galrifen.jbl.core.datastore

import com.galrifen.jbl.core.model.data.AscPreferences

internal suspend fun setAscPreferences(
    value: UserPreferences,
    ascPreferences: AscPreferences?,
    address: String
): UserPreferences =
    value.copy(
        ascPreferencesMap = value.ascPreferencesMap
            .toMutableMap()
            .apply {
                // Null deletes the entry; a non-null value overwrites any existing entry for that
                // address.
                if (ascPreferences != null)
                    put(address, ascPreferences)
                else
                    remove(address)
            },
    )
