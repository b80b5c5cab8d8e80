/*
 * Message carrying one Float percent; no range is enforced or clamped here.
 */
package com.galrifen.jbl.core.data.repository.connection.message

data class GameChatBalanceSetMessage(val percent: Float) : Message
