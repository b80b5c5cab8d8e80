/*
 * Message carrying one Boolean; equality and copy() follow that single flag.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data class SetAutoPlayPauseStatus(val enable: Boolean) : Message
