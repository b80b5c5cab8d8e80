/*
 * Holds a serializable voice assistant type whose equality and hash depend only on the wrapped
 * value, not on the wrapper object.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.Serializable

@Serializable
data class UserProfileVoiceAssistant(
    val type: VoiceAssistantSubIntValue? = null,
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProfileVoiceAssistant) return false

        // A missing type and a type holding a null value compare equal.
        return listOf(type?.value).all { value ->
            value == (other.type?.value)
        }
    }

    override fun hashCode(): Int {
        // A null value hashes to 0.
        return type?.value.hashCode()
    }
}
