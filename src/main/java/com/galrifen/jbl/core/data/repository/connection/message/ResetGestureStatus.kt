/*
 * Message carrying a raw Int gesture; any Int value is accepted unchanged.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data class ResetGestureStatus(val gesture: Int) : Message
