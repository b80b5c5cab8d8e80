/*
 * Argument-free route object for the user profile merge destination.
 */
package com.galrifen.jbl.feature.userprofile.navigation

import kotlinx.serialization.Serializable

@Serializable
data object UserProfileMerge
