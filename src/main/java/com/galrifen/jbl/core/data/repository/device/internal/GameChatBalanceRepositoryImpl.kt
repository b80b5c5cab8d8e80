/*
 * Sets the device's game/chat balance and exposes its current value. A set call sends a message
 * through DeviceManager and suspends until a matching reply arrives on a temporary listener. Reads
 * come straight from the flow that DataHolder holds.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.message.GameChatBalanceSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.model.GameChatBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.device.GameChatBalanceRepository

import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow

import org.koin.core.annotation.Single

@Single(binds = [GameChatBalanceRepository::class])
internal class GameChatBalanceRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : GameChatBalanceRepository {

    override suspend fun setGameChatBalance(percent: Float): GameChatBalanceInfo {
        val message: Message = GameChatBalanceSetMessage(percent)
        // Sends the message and waits up to two seconds for the device's GameChatBalanceInfo reply.
        return withTimeout(2.toDuration(DurationUnit.SECONDS)) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Other response types are ignored, so the listener stays registered until
                        // a GameChatBalanceInfo arrives or the wait is cancelled.
                        if (response is GameChatBalanceInfo) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }
                // A timeout or caller cancellation ends the wait without a reply, so the listener
                // must also be removed here or it would stay registered.
                continuation.invokeOnCancellation { deviceManager.unregisterMessageListener(listener) }
                // Registering before sending means a quick reply cannot arrive before anyone is
                // listening.
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(message)
            }
        }
    }

    /**
     * Returns DataHolder's flow as is, without sending any message to the device.
     */
    override fun getGameChatBalanceInfo(): Flow<GameChatBalanceInfo> =
        dataHolder.gameChatBalanceInfo
}
