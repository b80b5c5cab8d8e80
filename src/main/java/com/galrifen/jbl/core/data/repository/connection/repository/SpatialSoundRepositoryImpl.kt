/*
 * Exposes spatial sound info from DataHolder and changes the spatial sound state on the device
 * through DeviceManager. setSpatialSoundState sends a SpatialSoundInfoSetMessage, registering a
 * one-shot listener first. It then suspends until a SpatialSoundInfo response arrives or five
 * seconds pass.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.SpatialSoundInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class SpatialSoundRepositoryImpl @Inject constructor(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder
) : SpatialSoundRepository {

    /**
     * Captured once at construction, so getSpatialSoundInfo returns this same flow to every
     * caller.
     */
    private val spatialSoundInfo = dataHolder.spatialSoundInfo

    override fun getSpatialSoundInfo(): Flow<SpatialSoundInfo> {
        return spatialSoundInfo
    }

    // Sends the request and waits for the device's next SpatialSoundInfo reply.
    override suspend fun setSpatialSoundState(spatialSound: SpatialSoundInfo.State): SpatialSoundInfo =
        withTimeout(5.seconds) {
            val message = SpatialSoundInfoSetMessage(spatialSound)
            suspendCancellableCoroutine<SpatialSoundInfo> { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Responses of other types leave the listener in place. Any
                        // SpatialSoundInfo ends the wait, whether or not it answers this message.
                        if (response is SpatialSoundInfo) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }
                // Runs on cancellation and when withTimeout expires, so the listener does not
                // outlive the call; the caller then sees a TimeoutCancellationException.
                continuation.invokeOnCancellation { deviceManager.unregisterMessageListener(listener) }
                // Registering before sending keeps a fast reply from arriving while no listener is
                // attached.
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(message)
            }
        }
}
