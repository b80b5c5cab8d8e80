/*
 * Serves wireless microphone state and settings. Reads come straight from DataHolder flows, while
 * writes send a message through DeviceManager. Most setters then suspend until a response of the
 * expected type arrives, using a temporary listener that is registered before the message goes out
 * and removed on a match or on cancellation. Sound effect changes are sent without waiting for any
 * reply.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.message.GetMicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.message.LedBrightnessInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.message.MicrophoneInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.NoiseSuppressionInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.SoundEffectInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.model.LedBrightnessInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicNotificationInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.NoiseSuppressionInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Single

/**
 * Registered with Koin as a single instance bound to WirelessMicRepository, so every caller shares
 * the same DeviceManager and DataHolder.
 */
@Single(binds = [WirelessMicRepository::class])
internal class WirelessMicRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : WirelessMicRepository {

    /**
     * These getters return the DataHolder flows directly and send nothing to the device.
     */
    override fun getMicrophoneInfo(): Flow<MicrophoneInfo> = dataHolder.microphoneInfo
    override fun getMicNotificationInfo(): Flow<MicNotificationInfo> = dataHolder.micNotificationInfo
    override fun getNoiseSuppressionInfo(): Flow<NoiseSuppressionInfo> = dataHolder.noiseSuppressionInfo
    override fun getSoundEffectInfo(): Flow<SoundEffectInfo> = dataHolder.soundEffectInfo
    override fun getLedBrightnessInfo(): Flow<LedBrightnessInfo> = dataHolder.ledBrightnessInfo

    /**
     * Returns the MicrophoneInfo the device sends back rather than the argument, so the caller
     * sees the value the reply carries.
     */
    override suspend fun setMicrophoneInfo(microphoneInfo: MicrophoneInfo): MicrophoneInfo {
        return sendMessageAndWaitForResponse<MicrophoneInfo>(
            message = MicrophoneInfoSetMessage(microphoneInfo),
        )
    }

    override suspend fun setNoiseSuppressionInfo(info: NoiseSuppressionInfo): NoiseSuppressionInfo {
        return sendMessageAndWaitForResponse<NoiseSuppressionInfo>(
            message = NoiseSuppressionInfoSetMessage(info)
        )
    }

    /**
     * Returns once sendMessage finishes, with no confirmation from the device and no 5 second
     * timeout.
     */
    override suspend fun setSoundEffectInfo(info: SoundEffectInfo) {
        deviceManager.sendMessage(
            message = SoundEffectInfoSetMessage(info)
        )
    }

    override suspend fun sedLedBrightnessInfo(info: LedBrightnessInfo): LedBrightnessInfo {
        return sendMessageAndWaitForResponse<LedBrightnessInfo>(
            message = LedBrightnessInfoSetMessage(info)
        )
    }

    /**
     * Sends the query object and returns the first MicrophoneInfo response seen, the same type
     * setMicrophoneInfo waits for.
     */
    override suspend fun getMicrophoneSettingInfo(): MicrophoneInfo {
        return sendMessageAndWaitForResponse<MicrophoneInfo>(
            message = GetMicrophoneInfo
        )
    }

    // Sends the message and suspends until a response of type R arrives, failing after 5 seconds.
    private suspend inline fun <reified R : Response> sendMessageAndWaitForResponse(
        message: Message
    ) : R {
        // After 5 seconds withTimeout cancels the inner suspension, which runs the
        // invokeOnCancellation handler, and then throws TimeoutCancellationException to the
        // caller.
        return withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val filterListener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Matching is by type only: any response of type R resumes the call,
                        // whatever message caused it, while other types are ignored and the
                        // listener stays registered.
                        if (response is R) {
                            // Unregistering before resuming keeps a later R from reaching this
                            // listener and resuming the continuation a second time.
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }

                // Removes the listener when the wait ends by timeout or by the caller's
                // cancellation.
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(filterListener)
                }

                // Registering before sending means a reply that arrives immediately is not missed.
                deviceManager.registerMessageListener(
                    listener = filterListener
                )

                deviceManager.sendMessage(
                    message = message
                )
            }
        }
    }
}
