/*
 * Message pairing an enable flag with a nullable minute count; no check ties the two together.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data class AutoOffInfoMessage(val enable: Boolean, val minutes: Int?) : Message
