/*
 * Pairs a profile source with a Long lastModify value.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

data class UserProfileReplace(
    val type: UserProfileType,
    val lastModify: Long,
)
