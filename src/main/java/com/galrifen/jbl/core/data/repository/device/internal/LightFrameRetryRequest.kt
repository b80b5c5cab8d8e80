/*
 * Performs a retried light frame exchange by sending the message, then suspending until light
 * frame info arrives or the coroutine is cancelled.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import kotlinx.coroutines.suspendCancellableCoroutine

internal class LightFrameRetryRequest(
    private val manager: DeviceManager,
    private val message: Message
) {
    suspend fun await(): LightFrameInfo = suspendCancellableCoroutine { continuation ->
        val listener = LightFrameRetryListener(manager, continuation)
        // It is installed first, so that cancellation, even before the send, unregisters the
        // listener.
        continuation.invokeOnCancellation(
            LightFrameRetryListenerRemover(
                manager = manager,
                listener = listener
            )
        )
        // The listener goes in before the send, so no early reply slips past.
        manager.registerMessageListener(listener = listener)
        manager.sendMessage(message = message)
    }
}
