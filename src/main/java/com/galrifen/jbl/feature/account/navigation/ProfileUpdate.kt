/*
 * Serializable singleton used as the argument-free route for profile update.
 */
package com.galrifen.jbl.feature.account.navigation

import kotlinx.serialization.Serializable

@Serializable
data object ProfileUpdate
