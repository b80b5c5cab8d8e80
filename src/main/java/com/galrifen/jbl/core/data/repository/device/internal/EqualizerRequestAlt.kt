/*
 * Follows the same register, send and await steps as requestEqualizerSettings, but with
 * EqualizerSettingsListenerAlt and UnregisterOnCancelAlt. Cancellation removes the listener, and
 * the call has no timeout of its own.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun DeviceManager.requestEqualizerSettingsAlt(
    message: Message,
): EqualizerSettings = suspendCancellableCoroutine { cont ->
    val listener = EqualizerSettingsListenerAlt(this, cont)
    cont.invokeOnCancellation(UnregisterOnCancelAlt(this, listener))
    registerMessageListener(listener)
    sendMessage(message)
}
