package com.galrifen.jbl.core.datastore

// Updates whether to show switching tips
internal fun showSwitchingTipsUpdate(preferences: UserPreferences, showSwitchingTips: Boolean): UserPreferences =
    preferences.copy(
        userProfileConfig = preferences.userProfileConfig.copy(showSwitchingTips = showSwitchingTips)
    )
