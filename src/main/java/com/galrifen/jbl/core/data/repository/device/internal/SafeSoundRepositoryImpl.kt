/*
 * Exposes the safe sound state held by DataHolder and sends safe sound commands through
 * DeviceManager. Reads come from the shared flow, and getSafeSoundStatus only sends a request
 * without waiting. setSafeSoundStatus turns the asynchronous device reply into a suspending call
 * by registering a MessageListener for the length of the call.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.message.GetSafeSoundStatus
import com.galrifen.jbl.core.data.repository.connection.message.SetSafeSoundStatus
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SafeSoundInfo
import com.galrifen.jbl.core.data.repository.device.SafeSoundRepository
import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.koin.core.annotation.Single

@Single(binds = [SafeSoundRepository::class])
class SafeSoundRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : SafeSoundRepository {

    override fun getSafeSoundInfo(): Flow<SafeSoundInfo> = dataHolder.safeSoundInfo

    override fun getSafeSoundStatus() {
        deviceManager.sendMessage(GetSafeSoundStatus)
    }

    /**
     * Suspends until the device answers with a SafeSoundInfo, or fails with a
     * TimeoutCancellationException after 5 seconds; the reply is returned as is, without checking
     * it against enable.
     */
    override suspend fun setSafeSoundStatus(enable: Boolean): SafeSoundInfo {
        val message = SetSafeSoundStatus(enable)
        return withTimeout(5.toDuration(DurationUnit.SECONDS)) {
            suspendCancellableCoroutine { continuation ->
                // Resumes with the first SafeSoundInfo response and stops listening
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Any other response type reaching this listener is ignored, so only a
                        // SafeSoundInfo ends the wait.
                        if (response !is SafeSoundInfo) return
                        deviceManager.unregisterMessageListener(this)
                        continuation.resume(response)
                    }
                }

                // On timeout or caller cancellation, the listener is removed so it does not
                // outlive the call.
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }

                // Registering before sending keeps a fast reply from arriving while nothing is
                // listening.
                deviceManager.registerMessageListener(listener)

                deviceManager.sendMessage(message)
            }
        }
    }
}
