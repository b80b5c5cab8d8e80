/*
 * Acts as a cancellation handler that detaches a light frame listener from the manager, so a
 * cancelled wait leaves no listener behind.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.connection.DeviceManager

internal class LightFrameListenerRemover(
    private val manager: DeviceManager,
    private val listener: LightFrameListener
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        manager.unregisterMessageListener(listener)
    }
}
