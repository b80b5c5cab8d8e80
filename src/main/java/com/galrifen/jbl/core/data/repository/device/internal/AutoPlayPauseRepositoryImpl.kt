/*
 * Reads and changes the device's auto play/pause setting. Reads come straight from the DataHolder
 * flow. A write registers a one-shot MessageListener, sends SetAutoPlayPauseStatus through
 * DeviceManager, and suspends until an AutoPlayPauseInfo response arrives or the timeout cancels
 * the wait. The listener is removed on that response or on cancellation.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.message.SetAutoPlayPauseStatus
import com.galrifen.jbl.core.data.repository.connection.model.AutoPlayPauseInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.device.AutoPlayPauseRepository
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.koin.core.annotation.Single

@Single(binds = [AutoPlayPauseRepository::class])
class AutoPlayPauseRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : AutoPlayPauseRepository {

    override val autoPlayEnable: Flow<AutoPlayPauseInfo> = dataHolder.autoPlayEnable

    // Sends the new state and waits up to 5 seconds for the device to confirm it.
    override suspend fun setAutoPlayPauseEnable(flag: Boolean): AutoPlayPauseInfo =
        withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Other response types are ignored, and the first AutoPlayPauseInfo that
                        // arrives resumes the call, even if another request triggered it.
                        if (response is AutoPlayPauseInfo) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }
                // On timeout or caller cancellation the listener is removed here, because
                // onResponse never ran to remove it.
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }
                // Registering before sending means a reply that arrives quickly cannot be missed.
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(SetAutoPlayPauseStatus(flag))
            }
        }
}
