/*
 * Reads auto play/pause state straight from DataHolder and changes it through a request and reply
 * with DeviceManager. The setter registers a one-shot listener, sends SetAutoPlayPauseStatus, then
 * suspends until the first AutoPlayPauseInfo response arrives or five seconds pass.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.SetAutoPlayPauseStatus
import com.galrifen.jbl.core.data.repository.connection.model.AutoPlayPauseInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AutoPlayPauseRepositoryImpl @Inject constructor(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : AutoPlayPauseRepository {

    override val autoPlayEnable: Flow<AutoPlayPauseInfo?> = dataHolder.autoPlayEnable

    override suspend fun setAutoPlayPauseEnable(flag: Boolean): AutoPlayPauseInfo? {
        // After 5 seconds withTimeout throws TimeoutCancellationException rather than returning
        // null, and that cancellation runs the invokeOnCancellation cleanup below.
        return withTimeout(5.toDuration(DurationUnit.SECONDS)) {
            suspendCancellableCoroutine { continuation ->
                val messageListener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Other response types are ignored, so unrelated traffic does not resume
                        // the call. The listener removes itself before resuming, so later
                        // responses no longer reach it.
                        if (response is AutoPlayPauseInfo) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(messageListener)
                }
                // The listener is registered before the message is sent, so a fast reply is not
                // missed.
                deviceManager.registerMessageListener(messageListener)
                deviceManager.sendMessage(SetAutoPlayPauseStatus(flag))
            }
        }
    }
}
