/*
 * Serializable pairing of a user profile with a nullable eTag string.
 */
package com.galrifen.jbl.core.account.model

import kotlinx.serialization.Serializable

@Serializable
data class UserProfileWithETag(val userProfile: UserProfile, val eTag: String?)
