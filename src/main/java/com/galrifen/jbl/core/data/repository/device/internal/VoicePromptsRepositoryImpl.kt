/*
 * Reads multi-language voice prompt state as a flow from DataHolder and requests it with a message
 * that expects no reply. It sets the state with a call that waits for confirmation, in the order
 * register, send, await. A one-shot MessageListener resumes the coroutine with the first
 * MultiLangVoicePrompt response, and a five-second timeout ends the wait and removes the listener.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.message.GetVoicePromptStatus
import com.galrifen.jbl.core.data.repository.connection.message.SetVoicePromptStatus
import com.galrifen.jbl.core.data.repository.connection.model.MultiLangVoicePrompt
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.device.VoicePromptsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import org.koin.core.annotation.Single

@Single(binds = [VoicePromptsRepository::class])
class VoicePromptsRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : VoicePromptsRepository {

    override fun getMultiLangVoicePrompt(): Flow<MultiLangVoicePrompt> =
        dataHolder.multiLangVoicePrompt

    /**
     * Only sends the request and returns at once.
     */
    override fun getVoicePromptStatus() {
        deviceManager.sendMessage(GetVoicePromptStatus)
    }

    override suspend fun setVoicePromptStatus(voicePromptStatus: MultiLangVoicePrompt): MultiLangVoicePrompt {
        val message = SetVoicePromptStatus(voicePromptStatus)
        // On timeout the caller gets TimeoutCancellationException instead of a value. Cancelling
        // the caller's coroutine also ends the wait.
        return withTimeout(5.seconds) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Responses of other types leave the listener in place. Unregistering
                        // before resume stops later MultiLangVoicePrompt responses from resuming
                        // the continuation again.
                        if (response is MultiLangVoicePrompt) {
                            deviceManager.unregisterMessageListener(this)
                            continuation.resume(response)
                        }
                    }
                }

                // Whether the timeout or the caller cancels, this handler removes the listener so
                // it does not outlive the call.
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }

                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(message)
            }
        }
    }
}
