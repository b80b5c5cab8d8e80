/*
 * Connects wireless microphone settings to a device connection: the state streams come straight
 * from a shared data holder, while the setter and getter calls send a command and suspend until
 * the device replies. Each request-reply call registers a one-off listener with the device
 * manager, sends its message, and resumes with the first response of the expected type. The
 * listener is unregistered either on that reply or when the call is cancelled. Every wait is
 * capped at five seconds by withTimeout, which throws TimeoutCancellationException if no matching
 * reply arrives. Sound effect changes are sent without waiting for a reply.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.GetMicrophoneSettingInfo
import com.galrifen.jbl.core.data.repository.connection.message.LedBrightnessInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.MicrophoneInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.NoiseSuppressionInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.SoundEffectInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.model.LedBrightnessInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicNotificationInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.NoiseSuppressionInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Callers send commands through deviceManager and read state from dataHolder; the repository keeps
 * no state of its own.
 */
internal class WirelessMicRepositoryImpl @Inject constructor(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : WirelessMicRepository {

    /**
     * These flows are the holder's own streams exposed as they are, so collectors see whatever the
     * holder emits, including updates not caused by calls here.
     */
    override val microphoneInfo: Flow<MicrophoneInfo> = dataHolder.microphoneInfo

    override val micNotificationInfo: Flow<MicNotificationInfo> = dataHolder.micNotificationInfo

    override val noiseSuppressionInfo: Flow<NoiseSuppressionInfo> = dataHolder.noiseSuppressionInfo

    override val soundEffectInfo: Flow<SoundEffectInfo> = dataHolder.soundEffectInfo

    override val ledBrightnessInfo: Flow<LedBrightnessInfo> = dataHolder.ledBrightnessInfo

    override suspend fun setMicrophoneInfoLevel(enable: Boolean, level: Int): MicrophoneInfo {
        val message = MicrophoneInfoSetMessage(enable = enable, level = level)

        // If no MicrophoneInfo arrives within five seconds, the coroutine is cancelled and the
        // caller gets TimeoutCancellationException instead of a value.
        return withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Responses of any other type are ignored and the listener stays
                        // registered, so the call keeps waiting until a MicrophoneInfo arrives or
                        // the timeout fires.
                        if (response is MicrophoneInfo) {
                            // Unregistering before resume stops a later MicrophoneInfo from
                            // reaching this listener, which would otherwise try to resume the same
                            // continuation a second time.
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }

                // Timeout or caller cancellation ends up here, removing the listener so it does
                // not stay attached to the device manager.
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }

                // The listener is registered before the message is sent, so a reply that arrives
                // right away is not missed.
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(message)
            }
        }
    }

    override suspend fun setNoiseSuppressionInfo(info: NoiseSuppressionInfo): NoiseSuppressionInfo {
        val message = NoiseSuppressionInfoSetMessage(info)

        return withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        if (response is NoiseSuppressionInfo) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }

                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }

                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(message)
            }
        }
    }

    /**
     * Returns as soon as the message is handed to deviceManager, with no confirmation or timeout.
     */
    override suspend fun setSoundEffectInfo(info: SoundEffectInfo) {
        deviceManager.sendMessage(SoundEffectInfoSetMessage(info))
    }

    /**
     * Same request-reply pattern as above, completing on the first LedBrightnessInfo response.
     */
    override suspend fun sedLedBrightnessInfo(info: LedBrightnessInfo): LedBrightnessInfo {
        val message = LedBrightnessInfoSetMessage(info)

        return withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        if (response is LedBrightnessInfo) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }

                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }

                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(message)
            }
        }
    }

    /**
     * GetMicrophoneSettingInfo is used as a value with no arguments. Its reply has the same
     * MicrophoneInfo type as setMicrophoneInfoLevel's reply.
     */
    override suspend fun getMicrophoneSettingInfo(): MicrophoneInfo {
        val message = GetMicrophoneSettingInfo

        return withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        if (response is MicrophoneInfo) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }

                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }

                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(message)
            }
        }
    }
}
