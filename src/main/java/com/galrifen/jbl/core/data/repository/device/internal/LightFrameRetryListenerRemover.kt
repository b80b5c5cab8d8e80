/*
 * Runs when a retried light frame wait is cancelled and unregisters its listener, so the manager
 * does not keep it.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.connection.DeviceManager

internal class LightFrameRetryListenerRemover(
    private val manager: DeviceManager,
    private val listener: LightFrameRetryListener
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        manager.unregisterMessageListener(listener)
    }
}
