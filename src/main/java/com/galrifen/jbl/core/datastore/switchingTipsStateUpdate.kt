package com.galrifen.jbl.core.datastore

import com.galrifen.jbl.core.model.data.UserProfileConfig

// Updates the switching tips state
internal fun switchingTipsStateUpdate(preferences: UserPreferences, state: UserProfileConfig.SwitchingTipsState): UserPreferences =
    preferences.copy(
        userProfileConfig = preferences.userProfileConfig.copy(switchingTipsState = state)
    )
