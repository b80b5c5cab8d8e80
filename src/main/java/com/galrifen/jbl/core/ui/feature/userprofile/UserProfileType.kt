package com.galrifen.jbl.core.ui.feature.userprofile

/**
 * the enum class to represent the type of the user profile.
 */
enum class UserProfileType {
    /**
     * The confirm dialog inserts this entry's stringResourceId label into its message.
     */
    Local,
    Remote,
}
