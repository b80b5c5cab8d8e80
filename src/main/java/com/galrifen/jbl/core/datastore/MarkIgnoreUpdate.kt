/*
 * Records or clears the OTA version a user chose to ignore for one device address and part, and
 * returns an updated copy of the preferences.
 */
package com.galrifen.jbl.core.datastore

import com.galrifen.jbl.core.model.data.IgnoredVersion
import com.galrifen.jbl.core.model.data.Part

internal suspend fun markIgnoreUpdate(
    value: UserPreferences,
    ignoredVersion: String?,
    deviceAddress: String,
    part: Part
): UserPreferences =
    if (ignoredVersion != null)
        /**
         * All existing entries for this address and part are removed before the new one is added,
         * so exactly one remains.
         */
        value.copy(
            otaIgnoredVersions = value.otaIgnoredVersions
                .filterNot { it.address == deviceAddress && it.part == part } + IgnoredVersion(
                deviceAddress,
                part,
                ignoredVersion
            )
        )
    else
        value.copy(otaIgnoredVersions = value.otaIgnoredVersions
            .filterNot { it.address == deviceAddress && it.part == part })
