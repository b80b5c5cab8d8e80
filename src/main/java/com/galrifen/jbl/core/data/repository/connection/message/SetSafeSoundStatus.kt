/*
 * Message carrying a single Boolean on flag, and two instances are equal when the flags match.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data class SetSafeSoundStatus(
    val on: Boolean,
): Message
