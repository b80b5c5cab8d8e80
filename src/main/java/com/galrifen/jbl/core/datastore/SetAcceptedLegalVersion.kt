/*
 * Returns a copy of the preferences with the accepted legal version replaced.
 */
package com.galrifen.jbl.core.datastore

internal suspend fun setAcceptedLegalVersion(
    value: UserPreferences, version: String
): UserPreferences =
    value.copy(acceptedLegalVersion = version)
