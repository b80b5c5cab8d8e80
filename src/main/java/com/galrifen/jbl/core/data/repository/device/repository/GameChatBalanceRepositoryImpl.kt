/*
 * Passes through the balance flow held by DataHolder unchanged. The repository keeps no state of
 * its own and adds no mapping.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.model.GameChatBalanceInfo
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GameChatBalanceRepositoryImpl @Inject constructor(
    private val dataHolder: DataHolder,
) : GameChatBalanceRepository {

    /**
     * Captured once at construction, so every call returns this same flow instance.
     */
    private val gameChatBalanceInfo = dataHolder.gameChatBalanceInfo

    override fun getGameChatBalanceInfo(): Flow<GameChatBalanceInfo> {
        return gameChatBalanceInfo
    }
}
