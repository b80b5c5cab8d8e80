/*
 * Replaces the stored legacy custom lighting; passing null clears it.
 */
package com.galrifen.jbl.core.datastore

import com.galrifen.jbl.core.model.data.LegacyCustomLighting

internal suspend fun setCustomLighting(
    value: UserPreferences, lighting: LegacyCustomLighting?
): UserPreferences =
    value.copy(
        customLighting = lighting
    )
