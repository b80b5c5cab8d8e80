/*
 * Sets the nullable debug country type in a copied debug config; null is stored as given.
 */
package com.galrifen.jbl.core.datastore

internal suspend fun setCountryType(
    value: UserPreferences,
    countryType: Boolean?
): UserPreferences =
    value.copy(
        debugConfig = value.debugConfig.copy(
            countryType = countryType
        )
    )
