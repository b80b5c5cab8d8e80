/*
 * Cancellation callback that unregisters the send-request listener from the DeviceManager.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager

internal class SendEqualizerRequestCancelHandler(
    private val manager: DeviceManager,
    private val listener: SendEqualizerRequestListener,
) : (Throwable?) -> Unit {
    /**
     * The throwable is unused, because cleanup is identical for any cancellation cause.
     */
    override fun invoke(e: Throwable?) {
        manager.unregisterMessageListener(listener)
    }
}
