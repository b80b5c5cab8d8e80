/*
 * Connects voice-prompt operations to DeviceManager. The flow is read from DataHolder, and the two
 * request methods send a message without waiting. Setting the status is the only round trip. It
 * registers a temporary listener, sends the message, then suspends until a MultiLangVoicePrompt
 * response arrives or the timeout cancels the wait. The listener is removed whether the wait ends
 * by a reply or by cancellation.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.GetMultiLangVoicePrompt
import com.galrifen.jbl.core.data.repository.connection.message.GetVoicePromptStatus
import com.galrifen.jbl.core.data.repository.connection.message.SetVoicePromptStatus
import com.galrifen.jbl.core.data.repository.connection.model.MultiLangVoicePrompt
import com.galrifen.jbl.core.data.repository.connection.model.Response

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow

class VoicePromptsRepositoryImpl @Inject constructor(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder
) : VoicePromptsRepository {
    override val multiLangVoicePrompt: Flow<MultiLangVoicePrompt> = dataHolder.multiLangVoicePrompt

    override fun getVoicePromptStatus() {
        deviceManager.sendMessage(GetVoicePromptStatus)
    }

    override fun requestMultiLangVoicePrompt() {
        deviceManager.sendMessage(GetMultiLangVoicePrompt)
    }

    // Sends the new status and waits up to 5 seconds for the device's MultiLangVoicePrompt reply.
    override suspend fun setVoicePromptStatus(voicePromptStatus: MultiLangVoicePrompt): MultiLangVoicePrompt {
        val message = SetVoicePromptStatus(voicePromptStatus)
        // When the 5 seconds pass, withTimeout throws TimeoutCancellationException and cancels the
        // inner wait.
        return withTimeout(5.toDuration(DurationUnit.SECONDS)) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // The first MultiLangVoicePrompt seen after registration is taken as the
                        // reply. Other response types are ignored and leave the listener
                        // registered.
                        if (response is MultiLangVoicePrompt) {
                            // Unregistering before resuming keeps a second matching response from
                            // calling resume again on the same continuation, which would throw.
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }
                // Runs on timeout or caller cancellation, so the listener is removed even when no
                // reply ever comes.
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }
                // Registering before sending means a reply that arrives at once is not missed.
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(message)
            }
        }
    }
}
