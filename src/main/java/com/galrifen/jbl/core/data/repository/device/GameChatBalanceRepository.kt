/*
 * Exposes game/chat balance as a flow and as a suspend setter that takes a Float percent and
 * returns the resulting GameChatBalanceInfo.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.GameChatBalanceInfo
import kotlinx.coroutines.flow.Flow

interface GameChatBalanceRepository {

    fun getGameChatBalanceInfo(): Flow<GameChatBalanceInfo>

    suspend fun setGameChatBalance(percent: Float): GameChatBalanceInfo
}
