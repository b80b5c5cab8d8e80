/*
 * Turns the local OTA cycles debug option on or off and keeps the other debug settings.
 */
package com.galrifen.jbl.core.datastore

internal suspend fun setLocalOtaCycles(
    value: UserPreferences,
    enabled: Boolean
): UserPreferences =
    value.copy(
        debugConfig = value.debugConfig.copy(
            localOtaCycles = enabled
        ),
    )
