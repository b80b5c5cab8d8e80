/*
 * Enumerates the two profile sources a replace record can name.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

enum class UserProfileType {
    Local,
    Remote,
}
