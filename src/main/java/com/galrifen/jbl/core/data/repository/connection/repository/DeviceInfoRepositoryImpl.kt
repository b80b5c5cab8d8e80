/*
 * Serves device info by messaging through DeviceManager, with the two flows passed straight
 * through from DataHolder. Setting the voice-aware level sends a message, then suspends until a
 * VoiceAwareInfo response arrives, using a temporary listener that is removed on success or
 * cancellation. The status request and power-off only send a message and return without waiting
 * for a reply.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.PowerOffMessage
import com.galrifen.jbl.core.data.repository.connection.message.ReqVoiceAwareStatus
import com.galrifen.jbl.core.data.repository.connection.message.VoiceAwareInfoMessage
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class DeviceInfoRepositoryImpl @Inject constructor(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : DeviceInfoRepository {
    override val microphoneInfo: Flow<MicrophoneInfo> = dataHolder.microphoneInfo

    override val voiceAwareInfo: Flow<VoiceAwareInfo> = dataHolder.voiceAwareInfo

    override suspend fun setVoiceAwareInfo(level: VoiceAwareInfo.Level): VoiceAwareInfo {
        val message = VoiceAwareInfoMessage(level)
        // If no VoiceAwareInfo response arrives within 5 seconds, withTimeout cancels the wait and
        // throws TimeoutCancellationException. The cancellation handler then removes the listener.
        return withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Other response types return early and leave the listener registered. Any
                        // VoiceAwareInfo response ends the wait, even one not caused by this
                        // message.
                        val result: VoiceAwareInfo = when (response) {
                            is VoiceAwareInfo -> response
                            else -> return
                        }
                        // Unregistering before resuming stops a later VoiceAwareInfo response from
                        // resuming the same continuation a second time, which would throw.
                        deviceManager.unregisterMessageListener(this)
                        continuation.resume(result)
                    }
                }
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }
                // The listener is registered before the message is sent, so a reply that arrives
                // right after sending is not missed.
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(message)
            }
        }
    }

    override fun reqVoiceAwareStatus() {
        deviceManager.sendMessage(ReqVoiceAwareStatus)
    }

    override suspend fun powerOff() {
        deviceManager.sendMessage(PowerOffMessage)
    }
}
