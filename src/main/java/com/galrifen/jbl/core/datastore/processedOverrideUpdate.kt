package com.galrifen.jbl.core.datastore

// Updates the processed override flag
internal fun processedOverrideUpdate(preferences: UserPreferences, processedOverride: Boolean): UserPreferences =
    preferences.copy(
        userProfileConfig = preferences.userProfileConfig.copy(isProcessedOverride = processedOverride)
    )
