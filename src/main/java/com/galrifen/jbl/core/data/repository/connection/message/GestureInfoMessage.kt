/*
 * Message carrying a single Int type code, with its value left unchecked here.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data class GestureInfoMessage(val type: Int) : Message
