/*
 * Suspends until the device manager delivers an EqualizerSettings response. The listener is
 * registered before the message is sent, so an immediate reply is caught, and cancellation
 * unregisters it. There is no timeout here.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun DeviceManager.requestEqualizerSettings(
    message: Message,
): EqualizerSettings = suspendCancellableCoroutine { cont ->
    val listener = EqualizerSettingsListener(this, cont)
    cont.invokeOnCancellation(UnregisterOnCancel(this, listener))
    registerMessageListener(listener)
    sendMessage(message)
}
