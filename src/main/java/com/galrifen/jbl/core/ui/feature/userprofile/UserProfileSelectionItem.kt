package com.galrifen.jbl.core.ui.feature.userprofile

/**
 * a data class to hold the information about a user profile selection item.
 *
 * @property type The type of [UserProfileType].
 * @property lastModified The last modified timestamp of the user profile.
 */
data class UserProfileSelectionItem(
    val type: UserProfileType,
    val lastModified: Long,
)
