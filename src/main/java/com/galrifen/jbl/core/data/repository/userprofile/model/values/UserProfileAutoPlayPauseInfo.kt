/*
 * Wraps an optional status, which stays null when the input omits it.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.Serializable

@Serializable
data class UserProfileAutoPlayPauseInfo(
    val status: AutoPlayPauseInfoSubIntValue? = null
)
