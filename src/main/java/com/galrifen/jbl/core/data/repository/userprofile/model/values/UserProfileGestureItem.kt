/*
 * Pairs a gesture action code with its effect code, both optional.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.Serializable

@Serializable
data class UserProfileGestureItem(
    val action: Int? = null,
    val effect: Int? = null
)
