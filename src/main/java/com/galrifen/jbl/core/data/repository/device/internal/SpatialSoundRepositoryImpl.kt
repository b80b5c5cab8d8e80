/*
 * Exposes spatial sound state as flows held by DataHolder and sends spatial sound requests through
 * DeviceManager. Setting the state is the one call here that waits for an answer. It registers a
 * temporary MessageListener, sends the message, and returns the first SpatialSoundInfo response,
 * or fails after five seconds.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.message.GetSpatialSoundStatus
import com.galrifen.jbl.core.data.repository.connection.message.SpatialSoundInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundAvailability
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.device.SpatialSoundRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import org.koin.core.annotation.Single

@Single(binds = [SpatialSoundRepository::class])
class SpatialSoundRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : SpatialSoundRepository {

    override fun getSpatialSoundInfo(): Flow<SpatialSoundInfo> = dataHolder.spatialSoundInfo

    override fun getSpatialSoundAvailability(): Flow<SpatialSoundAvailability> = dataHolder.spatialSoundAvailability

    override suspend fun setSpatialSoundState(spatialSound: SpatialSoundInfo.State): SpatialSoundInfo {
        val message = SpatialSoundInfoSetMessage(spatialSound)
        // If no SpatialSoundInfo arrives within 5 seconds, withTimeout throws
        // TimeoutCancellationException to the caller. This cancels the inner suspension, so the
        // invokeOnCancellation handler below removes the listener.
        return withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Other response types are ignored and the listener stays registered. Any
                        // SpatialSoundInfo, even one not caused by this message, completes the
                        // call.
                        if (response is SpatialSoundInfo) {
                            // Removing the listener before resume keeps a later SpatialSoundInfo
                            // from resuming the already completed continuation a second time.
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }
                // The listener is registered before sending, so a reply that arrives right after
                // sendMessage still finds it.
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(message)
            }
        }
    }

    /**
     * Only sends the status request and returns Unit. Any answer is not read here.
     */
    override suspend fun getSpatialSoundStatus() {
        deviceManager.sendMessage(GetSpatialSoundStatus)
    }
}
