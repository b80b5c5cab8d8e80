/*
 * Contract that exposes game and chat balance information as a stream that consumers collect for
 * updates.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.connection.model.GameChatBalanceInfo
import kotlinx.coroutines.flow.Flow

interface GameChatBalanceRepository {

    fun getGameChatBalanceInfo(): Flow<GameChatBalanceInfo>
}
