/*
 * Cancellation callback that removes the equalizer-await listener from the DeviceManager.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager

internal class AwaitEqualizerRequestCancelHandler(
    private val manager: DeviceManager,
    private val listener: AwaitEqualizerRequestListener,
) : (Throwable?) -> Unit {
    /**
     * The cause is ignored, because cleanup is the same for every cancellation reason.
     */
    override fun invoke(e: Throwable?) {
        manager.unregisterMessageListener(listener)
    }
}
