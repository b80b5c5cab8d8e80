/*
 * Sends a message through the DeviceManager and suspends the caller until a listener receives an
 * EqualizerSettings response, then resumes with it. A cancellation handler removes that listener
 * if the coroutine is cancelled before any answer arrives.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import kotlinx.coroutines.suspendCancellableCoroutine

// Sends the message and suspends until the device answers with equalizer settings.
internal suspend fun DeviceManager.awaitEqualizerRequest(message: Message): EqualizerSettings =
    suspendCancellableCoroutine { continuation ->
        val listener = AwaitEqualizerRequestListener(this, continuation)
        val cancelHandler = AwaitEqualizerRequestCancelHandler(this, listener)
        continuation.invokeOnCancellation(cancelHandler)

        // The listener is registered before sending, so a reply that arrives straight away still
        // finds it.
        registerMessageListener(listener)
        sendMessage(message)
    }
