/*
 * Operation kinds: set properties to the device, with optional profile id and command flag, or
 * unknown.
 */
package com.galrifen.jbl.core.data.repository.userprofile.event

sealed interface Operation {
    data class SetPropertyToDevice(
        val profileId: String? = null,
        val sendCommand: Boolean = true,
    ) : Operation

    data object UnKnown : Operation
}
