/*
 * Adds a request-response helper to DeviceManager. It registers a one-shot MessageListener, sends
 * the message, and resumes the caller with the first response of type T, ignoring responses of
 * other types, all within the timeout. The listener is removed when a match arrives or when the
 * call is cancelled, including by the timeout.
 */
package com.galrifen.jbl.core.data.repository.connection

import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.model.Response
import kotlin.coroutines.resume
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Sends [message] and suspends until a response of type [T] arrives,
 * failing if none arrives within [timeout].
 */
suspend inline fun <reified T : Response> DeviceManager.request(
    message: Message,
    timeout: Duration = 5.seconds
): T = withTimeout(timeout) {
    suspendCancellableCoroutine { continuation ->
        val listener = object : MessageListener {
            override fun onResponse(response: Response) {
                if (response is T) {
                    unregisterMessageListener(this)
                    continuation.resume(response)
                }
            }
        }
        continuation.invokeOnCancellation {
            unregisterMessageListener(listener)
        }
        // Registering before sending means a reply delivered during sendMessage is still caught.
        registerMessageListener(listener)
        sendMessage(message)
    }
}
