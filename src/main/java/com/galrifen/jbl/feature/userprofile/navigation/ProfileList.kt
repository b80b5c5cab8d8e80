/*
 * Type-safe navigation route for the profile list, carrying an address.
 */
package com.galrifen.jbl.feature.userprofile.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ProfileList(val address: String)
