/*
 * Message carrying one Short crc value, a signed 16-bit field.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data class SyncCrcMessage(
    val crc: Short,
) : Message
