/*
 * Message wrapping one EqualizerSettings value, compared and copied through data class members.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings

data class SetEqualizerMessage(val equalizerSettings: EqualizerSettings) : Message
