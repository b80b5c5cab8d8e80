package com.galrifen.jbl.feature.settings.navigation

import kotlinx.serialization.Serializable

/**
 * Type-safe route key of the settings tab; TopLevelDestination.Settings names it as its route.
 */
@Serializable
data object Settings
