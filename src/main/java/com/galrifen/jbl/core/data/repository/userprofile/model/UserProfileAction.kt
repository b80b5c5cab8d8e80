/*
 * Action kinds carry integer codes, but default serialization writes the constant names.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

import kotlinx.serialization.Serializable

@Serializable
enum class UserProfileAction(val code: Int) {
    Del(0),
    Add(1),
    Modify(2),
}
