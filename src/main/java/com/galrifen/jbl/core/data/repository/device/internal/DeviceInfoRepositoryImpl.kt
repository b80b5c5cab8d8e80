/*
 * Exposes device state as flows taken from the shared data holder and sends commands through the
 * device manager. Each setter sends a message and suspends until a reply of the expected type
 * arrives, giving up after five seconds. The request helper registers a one-shot listener before
 * sending and removes it on the first matching reply or on cancellation. The voice-aware status
 * request and power-off only send and do not wait for a reply.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.message.MicrophoneInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.PowerOffMessage
import com.galrifen.jbl.core.data.repository.connection.message.ReqVoiceAwareStatus
import com.galrifen.jbl.core.data.repository.connection.message.VoiceAwareInfoMessage
import com.galrifen.jbl.core.data.repository.connection.model.MicAvailability
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.data.repository.device.DeviceInfoRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.koin.core.annotation.Single

@Single(
    binds = [
        DeviceInfoRepository::class
    ]
)
internal class DeviceInfoRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder
) : DeviceInfoRepository {

    /**
     * These flows are handed straight through from the data holder, so every collector sees the
     * same values.
     */
    override val fullFirmwareVersion: Flow<String?> = dataHolder.fullFirmwareVersion

    override val micAvailability: Flow<MicAvailability> = dataHolder.micAvailability

    override val microphoneInfo: Flow<MicrophoneInfo> = dataHolder.microphoneInfo

    override val voiceAwareInfo: Flow<VoiceAwareInfo> = dataHolder.voiceAwareInfo

    override suspend fun setMicrophoneInfo(microphoneInfo: MicrophoneInfo): MicrophoneInfo {
        // If no MicrophoneInfo reply arrives within five seconds, withTimeout throws a
        // TimeoutCancellationException, which cancels the request and unregisters its listener.
        return withTimeout(5.toDuration(DurationUnit.SECONDS)) {
            deviceManager.request<MicrophoneInfo>(MicrophoneInfoSetMessage(microphoneInfo))
        }
    }

    override suspend fun setVoiceAwareInfo(level: VoiceAwareInfo.Level): VoiceAwareInfo {
        return withTimeout(5.toDuration(DurationUnit.SECONDS)) {
            deviceManager.request<VoiceAwareInfo>(VoiceAwareInfoMessage(level))
        }
    }

    /**
     * This sends the request and returns at once; no reply is awaited here.
     */
    override fun reqVoiceAwareStatus() {
        deviceManager.sendMessage(ReqVoiceAwareStatus)
    }

    /**
     * This returns as soon as the message is sent, since the call never waits for a response.
     */
    override suspend fun powerOff() {
        deviceManager.sendMessage(PowerOffMessage)
    }
}

// Sends the message and suspends until the first response of type T arrives.
private suspend inline fun <reified T> DeviceManager.request(message: Message): T =
    suspendCancellableCoroutine { continuation ->
        val listener = object : MessageListener {
            override fun onResponse(response: Response) {
                // The reified type check ignores replies of other types, which leaves the listener
                // registered until a matching one arrives.
                if (response is T) {
                    // The listener is removed before resuming so that a second reply of type T
                    // cannot resume the continuation again.
                    unregisterMessageListener(this)
                    continuation.resume(response)
                }
            }
        }
        continuation.invokeOnCancellation { unregisterMessageListener(listener) }
        // The listener is registered before sending so that a reply arriving immediately is not
        // missed.
        registerMessageListener(listener)
        sendMessage(message)
    }
