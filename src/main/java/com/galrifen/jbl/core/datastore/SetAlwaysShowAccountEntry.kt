/*
 * Sets the always-show-account-entry debug flag in a copied debug config, so the other debug
 * settings keep their values.
 */
package com.galrifen.jbl.core.datastore

internal suspend fun setAlwaysShowAccountEntry(
    value: UserPreferences, alwaysShowAccountEntry: Boolean
): UserPreferences =
    value.copy(
        debugConfig = value.debugConfig.copy(
            alwaysShowAccountEntry = alwaysShowAccountEntry
        )
    )
