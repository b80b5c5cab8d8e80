/*
 * Tells whether the profile editor works on an existing profile, by id, or a new one.
 */
package com.galrifen.jbl.feature.userprofile.model

sealed interface EditProfile {

    val profileId: String?

    data class Existing(override val profileId: String) : EditProfile

    data object New : EditProfile {
        override val profileId: String? = null
    }
}
